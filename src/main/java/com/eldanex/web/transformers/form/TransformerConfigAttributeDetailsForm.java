package com.eldanex.web.transformers.form;

import com.eldanex.web.struts.BaseActionForm;

import java.util.List;

/**
 * 
 * Action form for managing Transformer configuration details. 
 * 
 */
public class TransformerConfigAttributeDetailsForm extends BaseActionForm
{

    private static final long serialVersionUID = 1L;

    /**
     * Keys and values are held as two separate lists. Nothing here keeps them the same length or
     * in matching order, so a key pairs with the value at the same index only if the caller fills
     * both lists that way.
     */
    private List<String> configAttributesKey;

    private List<String> configAttributesValue;

    /**
     * @return Returns the configAttributesKey.
     */
    public List<String> getConfigAttributesKey()
    {
        return configAttributesKey;
    }

    /**
     * @param configAttributesKey The configAttributesKey to set.
     */
    public void setConfigAttributesKey(List<String> configAttributesKey)
    {
        this.configAttributesKey = configAttributesKey;
    }

    /**
     * @return Returns the configAttributesValue.
     */
    public List<String> getConfigAttributesValue()
    {
        return configAttributesValue;
    }

    /**
     * @param configAttributesValue The configAttributesValue to set.
     */
    public void setConfigAttributesValue(List<String> configAttributesValue)
    {
        this.configAttributesValue = configAttributesValue;
    }

}

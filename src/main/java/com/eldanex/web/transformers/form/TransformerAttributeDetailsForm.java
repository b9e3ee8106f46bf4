package com.eldanex.web.transformers.form;

import com.eldanex.transformer.ArgumentDataType;
import com.eldanex.transformer.ArgumentDisplay;
import com.eldanex.transformer.ArgumentOptionType;
import com.eldanex.transformer.TransformerArgumentValue;
import com.eldanex.web.struts.BaseActionForm;

import java.util.List;
import java.util.Map;

/**
 * 
 * Action form for managing transformer attribute details.
 * 
 */
public class TransformerAttributeDetailsForm extends BaseActionForm
{

    private static final long serialVersionUID = 1L;

    private String name;

    private String description;

    private String defaultValue;

    /**
     * Boxed, so it stays null until set; callers that unbox it must handle null.
     */
    private Integer argumentNumber;

    private String argumentOption;

    private Long argumentDataType;

    private Long argumentOptionType;

    private Long argumentDisplay;

    /**
     * Boolean rather than boolean, so it has three states: null, true and false. Unboxing a null
     * value throws NullPointerException.
     */
    private Boolean required;

    /**
     * These three maps are keyed by Long, the same type as argumentDataType, argumentOptionType
     * and argumentDisplay. The setters store the given map without copying it.
     */
    private Map<Long, ArgumentDataType> mapOfArgumentDataType;

    private Map<Long, ArgumentOptionType> mapOfArgumentOptionType;

    private Map<Long, ArgumentDisplay> mapOfArgumentDisplay;

    /**
     * Both bounds are null until set, and nothing in this form checks that min is not greater than
     * max.
     */
    private Integer minSequenceValue;

    private Integer maxSequenceValue;

    private List<TransformerArgumentValue> transformerArgumentValues;

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return Returns the defaultValue.
     */
    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * @param defaultValue The defaultValue to set.
     */
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /**
     * @return Returns the argumentNumber.
     */
    public Integer getArgumentNumber()
    {
        return argumentNumber;
    }

    /**
     * @param argumentNumber The argumentNumber to set.
     */
    public void setArgumentNumber(Integer argumentNumber)
    {
        this.argumentNumber = argumentNumber;
    }

    /**
     * @return Returns the argumentOption.
     */
    public String getArgumentOption()
    {
        return argumentOption;
    }

    /**
     * @param argumentOption The argumentOption to set.
     */
    public void setArgumentOption(String argumentOption)
    {
        this.argumentOption = argumentOption;
    }

    /**
     * @return Returns the required.
     */
    public Boolean getRequired()
    {
        return required;
    }

    /**
     * @param required The required to set.
     */
    public void setRequired(Boolean required)
    {
        this.required = required;
    }

    /**
     * @return Returns the argumentDataType.
     */
    public Long getArgumentDataType()
    {
        return argumentDataType;
    }

    /**
     * @param argumentDataType The argumentDataType to set.
     */
    public void setArgumentDataType(Long argumentDataType)
    {
        this.argumentDataType = argumentDataType;
    }

    /**
     * @return Returns the argumentOptionType.
     */
    public Long getArgumentOptionType()
    {
        return argumentOptionType;
    }

    /**
     * @param argumentOptionType The argumentOptionType to set.
     */
    public void setArgumentOptionType(Long argumentOptionType)
    {
        this.argumentOptionType = argumentOptionType;
    }

    /**
     * @return Returns the argumentDisplay.
     */
    public Long getArgumentDisplay()
    {
        return argumentDisplay;
    }

    /**
     * @param argumentDisplay The argumentDisplay to set.
     */
    public void setArgumentDisplay(Long argumentDisplay)
    {
        this.argumentDisplay = argumentDisplay;
    }

    /**
     * Returns the stored map itself, so changes made through it change this form's state.
     */
    public Map<Long, ArgumentDataType> getMapOfArgumentDataType()
    {
        return mapOfArgumentDataType;
    }

    public void setMapOfArgumentDataType(Map<Long, ArgumentDataType> mapOfArgumentDataType)
    {
        this.mapOfArgumentDataType = mapOfArgumentDataType;
    }

    public Map<Long, ArgumentOptionType> getMapOfArgumentOptionType()
    {
        return mapOfArgumentOptionType;
    }

    public void setMapOfArgumentOptionType(Map<Long, ArgumentOptionType> mapOfArgumentOptionType)
    {
        this.mapOfArgumentOptionType = mapOfArgumentOptionType;
    }

    public Map<Long, ArgumentDisplay> getMapOfArgumentDisplay()
    {
        return mapOfArgumentDisplay;
    }

    public void setMapOfArgumentDisplay(Map<Long, ArgumentDisplay> mapOfArgumentDisplay)
    {
        this.mapOfArgumentDisplay = mapOfArgumentDisplay;
    }

    /**
     * @return Returns the minSequenceValue.
     */
    public Integer getMinSequenceValue()
    {
        return minSequenceValue;
    }

    /**
     * @param minSequenceValue The minSequenceValue to set.
     */
    public void setMinSequenceValue(Integer minSequenceValue)
    {
        this.minSequenceValue = minSequenceValue;
    }

    /**
     * @return Returns the maxSequenceValue.
     */
    public Integer getMaxSequenceValue()
    {
        return maxSequenceValue;
    }

    /**
     * @param maxSequenceValue The maxSequenceValue to set.
     */
    public void setMaxSequenceValue(Integer maxSequenceValue)
    {
        this.maxSequenceValue = maxSequenceValue;
    }

    /**
     * Returns the stored list itself; the setter stores the caller's list without copying, so both
     * sides share one list.
     */
    public List<TransformerArgumentValue> getTransformerArgumentValues()
    {
        return transformerArgumentValues;
    }

    public void setTransformerArgumentValues(List<TransformerArgumentValue> transformerArgumentValues)
    {
        this.transformerArgumentValues = transformerArgumentValues;
    }

}

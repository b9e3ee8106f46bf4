package com.eldanex.export.templates;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.transformer.TransformerInstance;
import java.util.List;

/** Stand-in for the backend server: a transformer instance of a delivery-template (managed directory) transformer. */
public class DeliveryTemplate extends TransformerInstance {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier defaultFileHandlingTemplate;
	private List<DeliveryTemplateException> deliveryTemplateException;

	public TeamsIdentifier getDefaultFileHandlingTemplate() {
		return defaultFileHandlingTemplate;
	}

	public void setDefaultFileHandlingTemplate(TeamsIdentifier defaultFileHandlingTemplate) {
		this.defaultFileHandlingTemplate = defaultFileHandlingTemplate;
	}

	public List<DeliveryTemplateException> getDeliveryTemplateException() {
		return deliveryTemplateException;
	}

	public void setDeliveryTemplateException(List<DeliveryTemplateException> deliveryTemplateException) {
		this.deliveryTemplateException = deliveryTemplateException;
	}
}

package com.weldero.mediamanager.scheduler;

import com.eldanex.asset.selection.SelectionContext;
import com.eldanex.export.ExportRequest;

import java.util.Map;

/**
 * Stand-in for the backend server: a scheduled delivery of the selected folders' assets, each
 * content type through its transformer (content type to transformer instance id).
 */
public class DeliverySchedulerJob extends SchedulerJob {

	private static final long serialVersionUID = 1L;

	private boolean disabled;
	private boolean deliveryModifiedAssetsOnly;
	private SelectionContext selectionContext;
	private ExportRequest exportRequest;
	private Map<String, String> contentTypeTransformerMaps;

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDeliveryModifiedAssetsOnly() {
		return deliveryModifiedAssetsOnly;
	}

	public void setDeliveryModifiedAssetsOnly(Boolean deliveryModifiedAssetsOnly) {
		this.deliveryModifiedAssetsOnly = Boolean.TRUE.equals(deliveryModifiedAssetsOnly);
	}

	public SelectionContext getSelectionContext() {
		return selectionContext;
	}

	public void setSelectionContext(SelectionContext selectionContext) {
		this.selectionContext = selectionContext;
	}

	public ExportRequest getExportRequest() {
		return exportRequest;
	}

	public void setExportRequest(ExportRequest exportRequest) {
		this.exportRequest = exportRequest;
	}

	public Map<String, String> getContentTypeTransformerMaps() {
		return contentTypeTransformerMaps;
	}

	public void setContentTypeTransformerMaps(Map<String, String> contentTypeTransformerMaps) {
		this.contentTypeTransformerMaps = contentTypeTransformerMaps;
	}
}

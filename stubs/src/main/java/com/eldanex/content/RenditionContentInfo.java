package com.eldanex.content;

/** Stand-in for the backend server: the renditions of an asset that were asked for. */
public class RenditionContentInfo {

	private final ContentInfo thumbnailContent;
	private final ContentInfo previewContent;

	public RenditionContentInfo(ContentInfo thumbnailContent, ContentInfo previewContent) {
		this.thumbnailContent = thumbnailContent;
		this.previewContent = previewContent;
	}

	public ContentInfo getThumbnailContent() {
		return thumbnailContent;
	}

	public ContentInfo getPreviewContent() {
		return previewContent;
	}
}

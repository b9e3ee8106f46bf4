package ttsg_teams.uoi.engine;

import java.io.Serializable;

/** Stand-in for the backend server: the engine's record of one deleted asset (uoi). */
public class DeletedUoiInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uoiId, name, deletionDate, contentType, deletedBy, location, contentState, thumbnailUrl;

	public DeletedUoiInfo() {
	}

	public DeletedUoiInfo(String uoiId, String name, String deletionDate, String contentType, String deletedBy, String location,
			String contentState) {
		this(uoiId, name, deletionDate, contentType, deletedBy, location, contentState, null);
	}

	public DeletedUoiInfo(String uoiId, String name, String deletionDate, String contentType, String deletedBy, String location,
			String contentState, String thumbnailUrl) {
		this.uoiId = uoiId;
		this.name = name;
		this.deletionDate = deletionDate;
		this.contentType = contentType;
		this.deletedBy = deletedBy;
		this.location = location;
		this.contentState = contentState;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getUoiId() {
		return uoiId;
	}

	public void setUoiId(String uoiId) {
		this.uoiId = uoiId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeletionDate() {
		return deletionDate;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDeletedBy() {
		return deletedBy;
	}

	public void setDeletedBy(String deletedBy) {
		this.deletedBy = deletedBy;
	}

	public String getLocation() {
		return location;
	}

	/** FULL when the content is deleted too, else PARTIAL. */
	public String getContentState() {
		return contentState;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}

package com.eldanex.transformer;

import com.eldanex.entity.TeamsIdentifier;
import java.io.Serializable;
import java.util.Date;

/** Stand-in for the backend server: a registered transformer. */
public class TransformerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private TeamsIdentifier id;
	private String name;
	private String description;
	private String implementationClass;
	private String executable;
	private String workingDir;
	private String transformerType;
	private int legacyId;
	private String userId;
	private Date updateDate;
	private Integer wrapperId;
	private String updateId;
	private Integer filterMask;
	private boolean exportTransformer;
	private boolean exportJobTransformer;
	private boolean importTransformer;
	private boolean namedLocationTransformer;
	private boolean publicTransformer;
	private boolean systemTransformer;

	public TeamsIdentifier getId() {
		return id;
	}

	public void setId(TeamsIdentifier id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImplementationClass() {
		return implementationClass;
	}

	public void setImplementationClass(String implementationClass) {
		this.implementationClass = implementationClass;
	}

	public String getExecutable() {
		return executable;
	}

	public void setExecutable(String executable) {
		this.executable = executable;
	}

	public String getWorkingDir() {
		return workingDir;
	}

	public void setWorkingDir(String workingDir) {
		this.workingDir = workingDir;
	}

	public String getTransformerType() {
		return transformerType;
	}

	public void setTransformerType(String transformerType) {
		this.transformerType = transformerType;
	}

	public int getLegacyId() {
		return legacyId;
	}

	public void setLegacyId(int legacyId) {
		this.legacyId = legacyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Integer getWrapperId() {
		return wrapperId;
	}

	public String getUpdateId() {
		return updateId;
	}

	public Integer getFilterMask() {
		return filterMask;
	}

	public boolean isExportTransformer() {
		return exportTransformer;
	}

	public void setExportTransformer(boolean exportTransformer) {
		this.exportTransformer = exportTransformer;
	}

	public boolean isExportJobTransformer() {
		return exportJobTransformer;
	}

	public void setExportJobTransformer(boolean exportJobTransformer) {
		this.exportJobTransformer = exportJobTransformer;
	}

	public boolean isImportTransformer() {
		return importTransformer;
	}

	public void setImportTransformer(boolean importTransformer) {
		this.importTransformer = importTransformer;
	}

	public boolean isNamedLocationTransformer() {
		return namedLocationTransformer;
	}

	public void setNamedLocationTransformer(boolean namedLocationTransformer) {
		this.namedLocationTransformer = namedLocationTransformer;
	}

	public boolean isPublic() {
		return publicTransformer;
	}

	public void setPublic(boolean publicTransformer) {
		this.publicTransformer = publicTransformer;
	}

	public boolean isSystemTransformer() {
		return systemTransformer;
	}

	public void setSystemTransformer(boolean systemTransformer) {
		this.systemTransformer = systemTransformer;
	}
}

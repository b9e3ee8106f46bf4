package com.eldanex.container.admin;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerType;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: folder (container) types ("containerTypes", by id), which folder
 * types use a model ("containerTypeModels": folder type id to model id), which fields they inherit
 * ("inheritedMetadataFields", by folder type id and field id) and their images ("containerTypeImages":
 * [name, mime type, bytes] by folder type id and size). The folders themselves are made by the client
 * applications, so they are seed rows ("container id=..;name=..;type=..;parents=ids;root=true|false;assets=ids").
 */
public class ContainerTypeAdminServices {

	private static final ContainerTypeAdminServices instance = new ContainerTypeAdminServices();

	public static ContainerTypeAdminServices getInstance() {
		return instance;
	}

	private final Map<TeamsIdentifier, TeamsIdentifier> containerTypeModels = Store.map("containerTypeModels");
	private final Map<Object, InheritedMetadataField> inheritedFields = Store.map("inheritedMetadataFields");
	private final Map<String, ContainerType> types = Store.map("containerTypes");
	private final Map<String, Object[]> images = Store.map("containerTypeImages");

	public static List<Map<String, String>> containerRows() {
		return Store.seedRows("container");
	}

	/** The folder of that id, or null. */
	public static Container container(String id) {
		for (Map<String, String> row : containerRows()) {
			if (row.get("id").equals(id)) return new Container(new TeamsIdentifier(id), row.get("name"), new TeamsIdentifier(row.get("type")));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Serializable> T copy(T object) {
		if (object == null) return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ContainerType stored(TeamsIdentifier id) throws BaseTeamsException {
		ContainerType type = id == null ? null : types.get(id.asString());
		if (type == null) throw new BaseTeamsException("message.error.containertype.notfound", "No folder type " + id);
		return type;
	}

	/** The folder type, or null. */
	public ContainerType getContainerType(String id, SecuritySession session) throws BaseTeamsException {
		return id == null ? null : copy(types.get(id));
	}

	public List<ContainerType> getAllContainerTypes(SecuritySession session) throws BaseTeamsException {
		List<ContainerType> all = new ArrayList<ContainerType>();
		synchronized (types) {
			for (ContainerType type : new TreeMap<String, ContainerType>(types).values()) all.add(copy(type));
		}
		return all;
	}

	/** The folder type of that name (in any case), or null. */
	public ContainerType getContainerTypeByName(String name, SecuritySession session) throws BaseTeamsException {
		synchronized (types) {
			for (ContainerType type : types.values()) if (type.getName() != null && type.getName().equalsIgnoreCase(name)) return copy(type);
		}
		return null;
	}

	public ContainerType createContainerType(ContainerType type, SecuritySession session) throws BaseTeamsException {
		check(type);
		synchronized (types) {
			if (types.containsKey(type.getId().asString())) {
				throw new BaseTeamsException("message.error.containertype.duplicate", "A folder type " + type.getId() + " exists");
			}
			store(type);
		}
		return copy(type);
	}

	public void updateContainerType(ContainerType type, SecuritySession session) throws BaseTeamsException {
		check(type);
		synchronized (types) {
			stored(type.getId());
			store(type);
		}
	}

	private void store(ContainerType type) {
		types.put(type.getId().asString(), copy(type));
		containerTypeModels.put(type.getId(), type.getMetadataModelId());
	}

	private static void check(ContainerType type) throws BaseTeamsException {
		if (type.getId() == null || type.getId().asString() == null || type.getId().asString().trim().isEmpty()) {
			throw new BaseTeamsException("message.error.containertype.id", "A folder type needs an id");
		}
		if (type.getName() == null || type.getName().trim().isEmpty() || type.getMetadataModelId() == null) {
			throw new BaseTeamsException("message.error.containertype.required", "A folder type needs a name and a metadata model");
		}
	}

	/** A folder type that folders have can't be removed; other types stop allowing it below them. */
	public void removeContainerType(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (types) {
			stored(id);
			if (!getAssociatedContainers(id, session).isEmpty()) {
				throw new BaseTeamsException("message.error.containertype.inuse", "Folders of the type " + id + " exist");
			}
			types.remove(id.asString());
			for (ContainerType type : types.values()) type.getChildTypes().remove(id);
			containerTypeModels.remove(id);
			images.keySet().removeIf(key -> key.startsWith(id.asString() + "/"));
			updateInheritedFields(id, new ArrayList<TeamsIdentifier>(), new ArrayList<TeamsIdentifier>(), true, session);
		}
	}

	public void removeAllowedChildren(TeamsIdentifier typeId, List<TeamsIdentifier> children, SecuritySession session) throws BaseTeamsException {
		synchronized (types) {
			stored(typeId).getChildTypes().removeAll(new ArrayList<TeamsIdentifier>(children));
		}
	}

	public void addChildContainerType(TeamsIdentifier typeId, TeamsIdentifier childId, SecuritySession session) throws BaseTeamsException {
		synchronized (types) {
			ContainerType type = stored(typeId);
			stored(childId);
			if (!type.getChildTypes().contains(childId)) type.getChildTypes().add(childId);
		}
	}

	/** Whether a folder of the other type stands below a folder of this type. */
	public boolean isRelationExistingForContainer(TeamsIdentifier typeId, TeamsIdentifier otherTypeId, SecuritySession session)
			throws BaseTeamsException {
		for (Map<String, String> row : containerRows()) {
			if (!row.get("type").equals(otherTypeId.asString())) continue;
			for (String parent : row.get("parents").split(",")) {
				Container container = container(parent);
				if (container != null && container.getContainerTypeId().equals(typeId)) return true;
			}
		}
		return false;
	}

	public List<Container> getAssociatedContainers(TeamsIdentifier typeId, SecuritySession session) throws BaseTeamsException {
		List<Container> found = new ArrayList<Container>();
		for (Map<String, String> row : containerRows()) if (row.get("type").equals(typeId.asString())) found.add(container(row.get("id")));
		return found;
	}

	/** The folders of the type that stand right below the root (My or Public) folders. */
	public List<Container> getRootContainerLinksForContainerType(TeamsIdentifier typeId, SecuritySession session) throws BaseTeamsException {
		List<Container> found = new ArrayList<Container>();
		for (Map<String, String> row : containerRows()) {
			if (row.get("type").equals(typeId.asString()) && "true".equals(row.get("root"))) found.add(container(row.get("id")));
		}
		return found;
	}

	public List<Asset> getContainedAssets(TeamsIdentifier typeId, SecuritySession session) throws BaseTeamsException {
		List<Asset> found = new ArrayList<Asset>();
		for (Map<String, String> row : containerRows()) {
			if (!row.get("type").equals(typeId.asString()) || row.get("assets").isEmpty()) continue;
			for (String assetId : row.get("assets").split(",")) {
				Asset asset = new Asset();
				asset.setAssetId(new AssetIdentifier(assetId));
				found.add(asset);
			}
		}
		return found;
	}

	public List<InheritedMetadataField> getInheritedFields(TeamsIdentifier typeId, SecuritySession session) throws BaseTeamsException {
		List<InheritedMetadataField> found = new ArrayList<InheritedMetadataField>();
		synchronized (inheritedFields) {
			for (InheritedMetadataField f : inheritedFields.values()) if (typeId.equals(f.getContainerTypeId())) found.add(f);
		}
		return found;
	}

	/** Sets the fields the type's folders inherit, one level or all levels down (replacing what it had). */
	public void updateInheritedFields(TeamsIdentifier typeId, List<TeamsIdentifier> oneLevel, List<TeamsIdentifier> allLevels, boolean set,
			SecuritySession session) throws BaseTeamsException {
		TeamsIdentifier modelId = containerTypeModels.get(typeId);
		synchronized (inheritedFields) {
			for (Iterator<InheritedMetadataField> i = inheritedFields.values().iterator(); i.hasNext();) {
				if (typeId.equals(i.next().getContainerTypeId())) i.remove();
			}
			for (TeamsIdentifier field : oneLevel) put(field, modelId, typeId, InheritedMetadataField.InheritanceType.ONE_LEVEL);
			for (TeamsIdentifier field : allLevels) put(field, modelId, typeId, InheritedMetadataField.InheritanceType.ALL_LEVELS);
		}
	}

	private void put(TeamsIdentifier field, TeamsIdentifier modelId, TeamsIdentifier typeId, InheritedMetadataField.InheritanceType kind) {
		inheritedFields.put(typeId.asString() + "/" + field.asString(),
				new InheritedMetadataField(field, modelId == null ? null : modelId.asString(), typeId, kind));
	}

	/** Stores the file of the content as the type's thumbnail or preview. */
	public void setThumbnail(TeamsIdentifier typeId, ContentInfo content, ContentDataRequest request, ContainerTypeAdminConstants.ThumbnailSize size,
			SecuritySession session) throws BaseTeamsException {
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(content.getFile().toPath());
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.containertype.image", "Can't read " + content.getFile(), e);
		}
		String name = content.getFile().getName();
		String mimeType = URLConnection.guessContentTypeFromName(name);
		synchronized (types) {
			ContainerType type = stored(typeId);
			TeamsIdentifier imageId = new TeamsIdentifier(String.valueOf(Store.nextId()));
			if (size == ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL) type.setThumbNailId(imageId);
			else type.setPreviewId(imageId);
			images.put(typeId.asString() + "/" + size, new Object[] { name, mimeType == null ? "application/octet-stream" : mimeType, bytes });
		}
	}

	/** The type's thumbnail or preview, or null when it has none. */
	public ContentInfo getThumbnail(TeamsIdentifier typeId, ContainerTypeAdminConstants.ThumbnailSize size, RenditionLoadRequest load,
			ContentDataRequest request, SecuritySession session) throws BaseTeamsException {
		ContainerType type = stored(typeId);
		Object[] image = images.get(typeId.asString() + "/" + size);
		if (image == null || (size == ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL ? type.getThumbNailId() : type.getPreviewId()) == null) {
			return null;
		}
		return new ContentInfo((String) image[0], (String) image[1], new ContentData(new ByteArrayInputStream((byte[]) image[2])));
	}

	public List<TeamsIdentifier> getAssoicatedContainerTypesForModelId(TeamsIdentifier modelId, SecuritySession session)
			throws BaseTeamsException {
		List<TeamsIdentifier> found = new ArrayList<TeamsIdentifier>();
		synchronized (containerTypeModels) {
			for (Map.Entry<TeamsIdentifier, TeamsIdentifier> e : containerTypeModels.entrySet()) {
				if (modelId.equals(e.getValue())) found.add(e.getKey());
			}
		}
		return found;
	}

	public List<InheritedMetadataField> getInheritedMetadataFieldsForFieldId(TeamsIdentifier fieldId, SecuritySession session)
			throws BaseTeamsException {
		List<InheritedMetadataField> found = new ArrayList<InheritedMetadataField>();
		synchronized (inheritedFields) {
			for (InheritedMetadataField f : inheritedFields.values()) if (fieldId.equals(f.getFieldId())) found.add(f);
		}
		return found;
	}
}

package com.eldanex.content.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.ContentStorageProvider;
import com.eldanex.content.ContentStorageType;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: mime types (store map "mimeTypes", by name), file extensions
 * (map "fileExtensions", by extension) and asset content types (map "assetContentTypes", by code);
 * content managers (store map "contentManagers", by id) and the storage providers with their storage
 * types (seed rows "storageprovider id=..;name=..;types=ID:name,.."). The system content manager is a
 * seed row ("contentmanager"). A storage root is a folder, absolute or under the server's home; a
 * connection works when that folder is there and writable.
 */
public class ContentServices {

	private static final ContentServices instance = new ContentServices();

	public static ContentServices getInstance() {
		return instance;
	}

	static Map<String, MimeType> mimeTypes() {
		return Store.map("mimeTypes");
	}

	static Map<String, FileExtension> fileExtensions() {
		return Store.map("fileExtensions");
	}

	static Map<String, AssetContentType> contentTypes() {
		return Store.map("assetContentTypes");
	}

	private static BaseTeamsException error(ErrorCode.CONTENT code, String message) {
		return new BaseTeamsException(code, "message.error.content." + code.name().toLowerCase(), message);
	}

	/** The values of a map whose key or name/description holds the text (all when text is null), sorted by key. */
	private static <T extends java.io.Serializable> List<T> find(Map<String, T> map, String text, java.util.function.Function<T, String> words) {
		List<T> found = new ArrayList<T>();
		synchronized (map) {
			for (Map.Entry<String, T> entry : new TreeMap<String, T>(map).entrySet()) {
				if (text == null || (entry.getKey() + " " + words.apply(entry.getValue())).toLowerCase().contains(text.toLowerCase())) {
					found.add(Store.copy(entry.getValue()));
				}
			}
		}
		return found;
	}

	public List<MimeType> retrieveMimeTypeList(SecuritySession session) throws BaseTeamsException {
		return find(mimeTypes(), null, m -> m.getDescription());
	}

	public List<MimeType> searchMimeType(String text, SecuritySession session) throws BaseTeamsException {
		return find(mimeTypes(), text, m -> m.getDescription());
	}

	/** The mime type of that name, or null. */
	public MimeType retrieveMimeTypeByName(String name, SecuritySession session) throws BaseTeamsException {
		return Store.copy(mimeTypes().get(name));
	}

	public void createMimeType(List<MimeType> list, SecuritySession session) throws BaseTeamsException {
		for (MimeType mimeType : list) {
			if (mimeType.getMimeTypeName() == null || mimeType.getMimeTypeName().trim().isEmpty()) {
				throw error(ErrorCode.CONTENT.ERROR_INVALID_DATA, "A mime type needs a name");
			}
			if (mimeTypes().containsKey(mimeType.getMimeTypeName())) {
				throw error(ErrorCode.CONTENT.ERROR_MIME_TYPE_DUPLICATE, "Mime type " + mimeType.getMimeTypeName() + " exists");
			}
			checkContentType(mimeType);
			mimeTypes().put(mimeType.getMimeTypeName(), Store.copy(mimeType));
		}
	}

	public void updateMimeType(List<MimeType> list, SecuritySession session) throws BaseTeamsException {
		for (MimeType mimeType : list) {
			if (!mimeTypes().containsKey(mimeType.getMimeTypeName())) {
				throw error(ErrorCode.CONTENT.ERROR_MIME_TYPE_NOT_FOUND, "No mime type " + mimeType.getMimeTypeName());
			}
			checkContentType(mimeType);
			mimeTypes().put(mimeType.getMimeTypeName(), Store.copy(mimeType));
		}
	}

	private static void checkContentType(MimeType mimeType) throws BaseTeamsException {
		String code = mimeType.getContentType();
		if (code != null && !code.isEmpty() && !contentTypes().containsKey(code)) {
			throw error(ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_NOT_FOUND, "No content type " + code);
		}
	}

	/** Deletes the mime types with their file extensions and import transformer configurations. */
	public void deleteMimeType(List<String> names, SecuritySession session) throws BaseTeamsException {
		for (String name : names) {
			if (mimeTypes().remove(name) == null) throw error(ErrorCode.CONTENT.ERROR_MIME_TYPE_NOT_FOUND, "No mime type " + name);
			synchronized (fileExtensions()) {
				fileExtensions().values().removeIf(e -> name.equals(e.getMimeType()));
			}
			Store.map("importTransformerConfigs").remove(name);
		}
	}

	public List<FileExtension> retrieveFileExtensionListForMimeType(String name, SecuritySession session) throws BaseTeamsException {
		List<FileExtension> found = new ArrayList<FileExtension>();
		for (FileExtension extension : find(fileExtensions(), null, e -> "")) {
			if (extension.getMimeType().equals(name)) found.add(extension);
		}
		return found;
	}

	/** Each extension stands for one mime type only. */
	public void createFileExtension(List<FileExtension> list, SecuritySession session) throws BaseTeamsException {
		for (FileExtension extension : list) {
			if (!mimeTypes().containsKey(extension.getMimeType())) {
				throw error(ErrorCode.CONTENT.ERROR_MIME_TYPE_NOT_FOUND, "No mime type " + extension.getMimeType());
			}
			if (fileExtensions().containsKey(extension.getExtension())) {
				throw error(ErrorCode.CONTENT.ERROR_CREATE_FILE_EXT_DUPLICATE, "File extension " + extension.getExtension() + " exists");
			}
			fileExtensions().put(extension.getExtension(), Store.copy(extension));
		}
	}

	public void deleteFileExtension(List<String> extensions, SecuritySession session) throws BaseTeamsException {
		for (String extension : extensions) fileExtensions().remove(extension);
	}

	/** The content type of that code, or null. */
	public AssetContentType retrieveAssetContentType(String code, SecuritySession session) throws BaseTeamsException {
		return Store.copy(contentTypes().get(code));
	}

	public Collection<AssetContentType> searchContentType(String text, SecuritySession session) throws BaseTeamsException {
		return find(contentTypes(), text, c -> c.getName() + " " + c.getDescription());
	}


	public void createAssetContentType(List<AssetContentType> list, SecuritySession session) throws BaseTeamsException {
		for (AssetContentType contentType : list) {
			if (contentType.getCode().isEmpty() || contentType.getName().isEmpty()) {
				throw error(ErrorCode.CONTENT.ERROR_INVALID_DATA, "A content type needs a code and a name");
			}
			if (contentTypes().containsKey(contentType.getCode())) {
				throw error(ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_DUPLICATE, "Content type " + contentType.getCode() + " exists");
			}
			contentTypes().put(contentType.getCode(), Store.copy(contentType));
		}
	}

	public void updateAssetContentType(List<AssetContentType> list, SecuritySession session) throws BaseTeamsException {
		for (AssetContentType contentType : list) {
			if (!contentTypes().containsKey(contentType.getCode())) {
				throw error(ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_NOT_FOUND, "No content type " + contentType.getCode());
			}
			if (contentType.getName().isEmpty()) throw error(ErrorCode.CONTENT.ERROR_INVALID_DATA, "A content type needs a name");
			contentTypes().put(contentType.getCode(), Store.copy(contentType));
		}
	}

	/** A content type that mime types still name can't be deleted. */
	public void deleteAssetContentType(List<String> codes, SecuritySession session) throws BaseTeamsException {
		for (String code : codes) {
			if (!contentTypes().containsKey(code)) throw error(ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_NOT_FOUND, "No content type " + code);
			for (MimeType mimeType : retrieveMimeTypeList(session)) {
				if (code.equals(mimeType.getContentType())) {
					throw error(ErrorCode.CONTENT.ERROR_ASSET_CONTENT_TYPE_IN_USE, "Mime type " + mimeType.getMimeTypeName() + " has content type " + code);
				}
			}
			contentTypes().remove(code);
		}
	}

	// content managers

	private static final Map<String, ContentStorageProvider> providers = new LinkedHashMap<String, ContentStorageProvider>();

	static {
		for (Map<String, String> row : Store.seedRows("storageprovider")) {
			ContentStorageProvider provider = new ContentStorageProvider();
			provider.setEntityId(new TeamsIdentifier(row.get("id")));
			provider.setName(row.get("name"));
			for (String type : row.get("types").split(",")) {
				ContentStorageType storageType = new ContentStorageType();
				storageType.setEntityId(new TeamsIdentifier(type.split(":")[0]));
				storageType.setName(type.split(":")[1]);
				provider.getStorageTypes().add(storageType);
			}
			providers.put(row.get("id"), provider);
		}
		for (Map<String, String> row : Store.seedRows("contentmanager")) {
			ContentManagerInfo info = new ContentManagerInfo(new TeamsIdentifier(row.get("id")), row.get("class"), row.get("name"), row.get("root"),
					true, providers.get(row.get("provider")), null, new LinkedHashMap<String, String>());
			contentManagers().put(row.get("id"), info);
		}
	}

	static Map<String, ContentManagerInfo> contentManagers() {
		return Store.map("contentManagers");
	}

	public Map<TeamsIdentifier, ContentManagerInfo> retrieveContentManagerInfoMap(SecuritySession session) throws BaseTeamsException {
		Map<TeamsIdentifier, ContentManagerInfo> map = new LinkedHashMap<TeamsIdentifier, ContentManagerInfo>();
		synchronized (contentManagers()) {
			for (ContentManagerInfo info : new TreeMap<String, ContentManagerInfo>(contentManagers()).values()) map.put(info.getId(), info);
		}
		return map;
	}

	public List<ContentStorageProvider> retrieveAllContentStorageProviders(SecuritySession session) throws BaseTeamsException {
		return new ArrayList<ContentStorageProvider>(providers.values());
	}

	public ContentManagerInfo retrieveContentManagerInfoById(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		ContentManagerInfo info = contentManagers().get(id.asString());
		if (info == null) throw new BaseTeamsException("message.error.contentmanager.notfound", "No content manager " + id);
		return info;
	}

	/** Whether the content manager's storage root is a folder it can write to. */
	public boolean validateContentManagerConnection(ContentManagerInfo info, SecuritySession session) throws BaseTeamsException {
		if (info.getStorageRoot() == null || info.getStorageRoot().trim().isEmpty()) return false;
		File root = root(info.getStorageRoot().trim());
		return root.isDirectory() && root.canWrite();
	}

	private static File root(String storageRoot) {
		File root = new File(storageRoot);
		return root.isAbsolute() ? root : new File(SystemProperty.getTeamsHome(), storageRoot);
	}

	public void createContentManager(List<ContentManagerInfo> infos, SecuritySession session) throws BaseTeamsException {
		synchronized (contentManagers()) {
			for (ContentManagerInfo info : infos) {
				check(info);
				if (contentManagers().containsKey(info.getId().asString())) {
					throw new BaseTeamsException("message.error.contentmanager.duplicate", "A content manager " + info.getId() + " exists");
				}
			}
			for (ContentManagerInfo info : infos) contentManagers().put(info.getId().asString(), info);
		}
	}

	public void updateContentManager(List<ContentManagerInfo> infos, SecuritySession session) throws BaseTeamsException {
		synchronized (contentManagers()) {
			for (ContentManagerInfo info : infos) {
				check(info);
				retrieveContentManagerInfoById(info.getId(), session);
			}
			for (ContentManagerInfo info : infos) contentManagers().put(info.getId().asString(), info);
		}
	}

	/** The system content manager stays. */
	public void deleteContentManager(TeamsIdentifier id, SecuritySession session) throws BaseTeamsException {
		synchronized (contentManagers()) {
			if (retrieveContentManagerInfoById(id, session).isSystemContentManager()) {
				throw new BaseTeamsException("message.error.contentmanager.system", "The system content manager can't be deleted");
			}
			contentManagers().remove(id.asString());
		}
	}

	private static void check(ContentManagerInfo info) throws BaseTeamsException {
		if (info.getId() == null || blank(info.getId().asString()) || blank(info.getName()) || blank(info.getClassName())
				|| blank(info.getStorageRoot())) {
			throw new BaseTeamsException("message.error.contentmanager.required", "A content manager needs an id, a name, a class and a storage root");
		}
		if (info.getStorageProvider() == null || !providers.containsKey(info.getStorageProvider().getEntityId().asString())) {
			throw new BaseTeamsException("message.error.contentmanager.provider", "No storage provider " + info.getStorageProvider());
		}
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}
}

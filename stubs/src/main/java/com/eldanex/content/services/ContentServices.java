package com.eldanex.content.services;

import com.eldanex.common.AssetContentType;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.ErrorCode;
import com.eldanex.content.FileExtension;
import com.eldanex.content.MimeType;
import com.eldanex.security.SecuritySession;
import com.eldanex.standin.Store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the backend server: mime types (store map "mimeTypes", by name), file extensions
 * (map "fileExtensions", by extension) and asset content types (map "assetContentTypes", by code).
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
}

package com.eldanex.asset.content.services;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetContentInfo;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentInfo;
import com.eldanex.content.RenditionContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.standin.Store;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the backend server: an asset's master content is its file; the thumbnail (64 px)
 * and preview (400 px) renditions are the master image scaled down, so only images have them.
 */
public class AssetContentServices {

	private static final AssetContentServices instance = new AssetContentServices();

	public static AssetContentServices getInstance() {
		return instance;
	}

	public AssetContentInfo retrieveAssetContent(AssetIdentifier assetId, AssetContentLoadRequest request, Object options,
			SecuritySession session) throws BaseTeamsException {
		Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), session);
		if (!request.isLoadMasterContent() || asset.getMasterFile() == null) return new AssetContentInfo(null);
		File master = new File(asset.getMasterFile());
		try {
			return new AssetContentInfo(new ContentInfo(master.getName(), asset.getMimeType(), new ContentData(new FileInputStream(master))));
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.content.missing", "The master content of asset " + assetId + " is missing", e);
		}
	}

	public RenditionContentInfo retrieveRenditionContent(AssetIdentifier assetId, RenditionLoadRequest request, Object options,
			SecuritySession session) throws BaseTeamsException {
		Asset asset = AssetServices.getInstance().retrieveAsset(assetId, new AssetDataLoadRequest(), session);
		BufferedImage image = null;
		try {
			if (asset.getMasterFile() != null) image = ImageIO.read(new File(asset.getMasterFile()));
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.content.missing", "The master content of asset " + assetId + " can't be read", e);
		}
		if (image == null) return new RenditionContentInfo(null, null);
		String base = new File(asset.getMasterFile()).getName().replaceFirst("\\.[^.]*$", "");
		return new RenditionContentInfo(request.isLoadThumbnail() ? scaled(image, 64, base + "_thumbnail.png") : null,
				request.isLoadPreview() ? scaled(image, 400, base + "_preview.png") : null);
	}

	private static ContentInfo scaled(BufferedImage image, int size, String name) throws BaseTeamsException {
		double scale = Math.min(1.0, (double) size / Math.max(image.getWidth(), image.getHeight()));
		int width = Math.max(1, (int) (image.getWidth() * scale)), height = Math.max(1, (int) (image.getHeight() * scale));
		BufferedImage rendition = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = rendition.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(rendition, "png", bytes);
		} catch (IOException e) {
			throw new BaseTeamsException("message.error.content.rendition", "Can't make the rendition " + name, e);
		}
		return new ContentInfo(name, "image/png", new ContentData(new ByteArrayInputStream(bytes.toByteArray())));
	}

	/** Stored content files by content id (here: the content manager and what the content holds). */
	public static Map<TeamsIdentifier, String> contents() {
		return Store.map("content");
	}

	public void deleteContent(List<TeamsIdentifier> contentIds, SecuritySession session) throws BaseTeamsException {
		AuthenticationServices.getInstance().authenticateUserSession(session);
		for (TeamsIdentifier id : contentIds) contents().remove(id);
	}
}

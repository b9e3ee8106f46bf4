/*
 * Static helpers that turn profile assets into lightweight MetadataProfile objects carrying only
 * an id and a name. Listing all profiles passes service failures on to the caller, while the
 * single lookup logs them and returns null. The session check only reads a session attribute and
 * never calls the asset service.
 */
package com.eldanex.web.metadata.helper;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.MetadataProfile;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.MetadataConstants;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads metadata profiles: the property templates, held as assets of content type SHORTCUT.
 */
public class MetadataProfileHelper
{
	private static final Log log = LogFactory.getLog(MetadataProfileHelper.class);

	/**
	 * Loads every asset of the profile content type with a default load request; when it returns,
	 * an empty result gives an empty list, not null.
	 */
	public static List<MetadataProfile> retrieveMetadataProfiles(SecuritySession securitySession) throws BaseTeamsException
	{
		List<MetadataProfile> metadataProfiles = new ArrayList<MetadataProfile>();
		for (Asset asset : AssetServices.getInstance().retrieveAssetsByContentType(MetadataConstants.METADATA_PROFILE_CONTENT_TYPE,
				new AssetDataLoadRequest(), securitySession))
		{
			metadataProfiles.add(toMetadataProfile(asset));
		}
		return metadataProfiles;
	}

	/** The profile with the uoi id, or null when it can't be retrieved or isn't a profile. */
	public static MetadataProfile retrieveMetadataProfile(String uoiId, SecuritySession securitySession)
	{
		// Returning early keeps an AssetIdentifier from being built from a null or empty id.
		if (uoiId == null || uoiId.length() == 0)
			return null;
		try
		{
			Asset asset = AssetServices.getInstance().retrieveAsset(new AssetIdentifier(uoiId), new AssetDataLoadRequest(), securitySession);
			// An asset of any other content type yields null, so the id of an ordinary asset
			// cannot be opened as a profile.
			if (MetadataConstants.METADATA_PROFILE_CONTENT_TYPE.equals(asset.getContentType()))
				return toMetadataProfile(asset);
		}
		catch (BaseTeamsException e)
		{
			// Failures are logged and not rethrown, so callers only ever see null and must handle
			// it.
			log.error("Unable to retrieve metadata profile " + uoiId, e);
		}
		return null;
	}

	/** True while a metadata profile is being edited in this session. */
	public static boolean isMetadataProfile(HttpSession httpSession)
	{
		// Only the attribute's presence matters; its value is never inspected.
		return httpSession.getAttribute(MetadataConstants.SESSION_ATTR_METADATA_PROFILE) != null;
	}

	private static MetadataProfile toMetadataProfile(Asset asset)
	{
		// Copies just the id and the name; any other asset data that was loaded is dropped.
		MetadataProfile metadataProfile = new MetadataProfile();
		metadataProfile.setId(asset.getAssetId());
		metadataProfile.setName(asset.getName());
		return metadataProfile;
	}
}

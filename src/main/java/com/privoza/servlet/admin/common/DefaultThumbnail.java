/*
 * Maps a content type name to the path of a default thumbnail image. A static table, built once
 * when the class loads, links each known type name to one image path. getThumbnailUrl looks the
 * type up in that table and swaps in the folder image for NONE content whose data type is
 * CONTAINER. When nothing matched it falls back to the unknown-type image, so a lookup never
 * yields null.
 */
package com.privoza.servlet.admin.common;

import java.util.HashMap;

public class DefaultThumbnail
{
    private interface Thumbnail 	
    {
        static final String Folder 		= "/teams/images/defaultThumbnails/folder_thumbnail.png";
        static final String None   		= "/teams/images/defaultThumbnails/txt_thumbnail.png";
        static final String Image  		= "/teams/images/defaultThumbnails/image_thumbnail.png";
        static final String Acrobat 	= "/teams/images/defaultThumbnails/acrobat_thumbnail.png";
        static final String Video 		= "/teams/images/defaultThumbnails/video_thumbnail.png";
        static final String Text   		= "/teams/images/defaultThumbnails/mime_document_paper96_nf.png";
        static final String XML   		= "/teams/images/defaultThumbnails/mime_xml96.png";
        static final String Audio		= "/teams/images/defaultThumbnails/audio_thumbnail.png";
        static final String Msoffice	= "/teams/images/defaultThumbnails/msoffice_thumbnail.png";
        static final String Unknown		= "/teams/images/defaultThumbnails/mime_type_unknown96.png";            
        static final String HTML 		= "/teams/images/defaultThumbnails/mime_html96.png";
        static final String Layout     = "/teams/images/defaultThumbnails/layout_thumbnail.png";
    }
    
	/**
	 * Keys are upper-case names and lookups are exact and case-sensitive, so "bitmap" finds
	 * nothing and ends up with the unknown-type image.
	 */
	static HashMap<String, String> content_types = new HashMap<String, String>();
	static{
		content_types.put("NONE", Thumbnail.None);
		content_types.put("CONTAINER", Thumbnail.Folder);
		content_types.put("BITMAP", Thumbnail.Image);
		content_types.put("ACROBAT", Thumbnail.Acrobat);
		content_types.put("VIDEO", Thumbnail.Video);
		content_types.put("TXT", Thumbnail.Text);
		content_types.put("HTML", Thumbnail.HTML);
		content_types.put("XML", Thumbnail.XML);
		content_types.put("AUDIO", Thumbnail.Audio);
		content_types.put("MSOFFICE", Thumbnail.Msoffice);
		content_types.put("LAYOUT", Thumbnail.Layout);
		content_types.put("OTHER", Thumbnail.Unknown);
	}	
	
	static String thumbnailContentURL = null;

    public static String getThumbnailUrl(String contentType, String dataType)
    {
	String thumbnailContentURL = content_types.get(contentType);

	// contentType must not be null, because equals is called on it. Example: ("NONE", "CONTAINER")
	// first gets the text image from the table and is then switched to the folder image here;
	// ("NONE", null) keeps the text image.
	if(contentType.equals("NONE") && dataType != null && dataType.equals("CONTAINER"))
	{
		thumbnailContentURL = Thumbnail.Folder;
	}
	
	//If no match, show unknown mime type icon
	if (thumbnailContentURL == null) {
	    thumbnailContentURL = Thumbnail.Unknown;
	}
	
	return thumbnailContentURL;
    }
}

package com.privoza.servlet.common.video;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.video.VideoTimecodeRange;
import com.eldanex.video.VideoTimecodeUtil;

import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes a SMIL playlist in which each content entry becomes one video element, and the entries
 * play in sequence.
 */
public class SmilFile extends Metafile {

    //
    // Logging Facilities.
    //
    private final static Log log = LogFactory.getLog(SmilFile.class);


    /**
     * SMIL File Constructor 
     */
    public SmilFile (MetafileContent[] contents, String embedMime, String uniqueId, String newPhysicalPath)
        throws RecoverableException
    {

        // Represented by Superclass
        super(contents, embedMime, uniqueId, newPhysicalPath, "SMIL");

    }

    /**
     * SMIL File Constructor 
     */
    public SmilFile (MetafileContent[] contents)
    {

        // Represented by Superclass
        super(contents);

        log.debug("SmilFile Constructor.");
    }




    /**
     * Write the smil file contents.
     * This writeFile will be using the range started/end value to produce the end result.
     */
    public void writeFile(PrintWriter contentPrinter)
    {

        // When contents is null, the opening and closing tags at the end of this method are
        // printed with no video. An empty array has the same result.
        if (contents != null)
        {

            // The header is written once, before the first entry's video. Only the first entry's
            // frame size decides whether a layout block is included, and later sizes are ignored.
            boolean startWritingContentMode = false;

            // Do this for each video in the playlist.
            for(int i = 0; i < contents.length; i++)
            {

                // These are the timecodes we'll be exporting
                String clipStartSmpte    = null;
                String clipEndSmpte      = null;
                String clipDurationSmpte = null;
                float  framerate         = 29.97F;

                // Used in determining whether or not frame width/height are known.
                boolean knownFrameHeight = true;
                boolean knownFrameWidth  = true;
                String frameHeight       = contents[i].getFrameHeight();
                String frameWidth        = contents[i].getFrameWidth();

                // Are they known?
                if((frameHeight == null) || (frameHeight.equals("0")) || (frameHeight.equals("0.0")))
                {
                    knownFrameHeight = false;
                }

                // Null, "0" and "0.0" all count as unknown. Any other spelling of zero counts as
                // known and would go into the layout as is.
                if((frameWidth == null) || (frameWidth.equals("0")) || (frameWidth.equals("0.0")))
                {
                    knownFrameWidth = false;
                }

                if(!startWritingContentMode)
                {
                    // The root-layout and region_1 are only declared when both dimensions are
                    // known. Every video element names region_1 even when no layout was written.
                    if (knownFrameHeight && knownFrameWidth)
                    {
                        contentPrinter.println("<smil");
                        contentPrinter.println("xmlns:qt=\"http://www.apple.com/quicktime/resources/smilextensions\"");
                        contentPrinter.println("qt:autoplay=\"true\" qt:time-slider=\"true\">");
                        contentPrinter.println("\t<head>");
                        contentPrinter.println("\t\t<layout>");
                        contentPrinter.println("\t\t\t<root-layout width=\""+frameWidth+"\" height=\""+frameHeight+"\" background-color=\"black\" />");
                        contentPrinter.println("\t\t\t<region id=\"region_1\" left=\"0\" top=\"0\"");
                        contentPrinter.println("\t\t\t\twidth=\""+frameWidth+"\" height=\""+frameHeight+"\" ");
                        contentPrinter.println("\t\t\t\tfit=\"fill\" />");
                        contentPrinter.println("\t\t</layout>");
                        contentPrinter.println("\t</head>");
                        contentPrinter.println("  <body>");
                        contentPrinter.println("    <seq>");
                        startWritingContentMode = true;
                    }
                    else
                    {
                        contentPrinter.println("<smil");
                        contentPrinter.println("xmlns:qt=\"http://www.apple.com/quicktime/resources/smilextensions\"");
                        contentPrinter.println("qt:autoplay=\"true\" qt:time-slider=\"true\">");
                        contentPrinter.println("  <body>");
                        contentPrinter.println("    <seq>");
                        startWritingContentMode = true;
                    }
                }

                // Without a timecode range, the clip-begin and clip-end attributes are left out,
                // so the whole file plays.
                if(contents[i].getTimeCode() != null)
                {
                    log.debug("adjusting clip times to be zero-based for smil file");

                    // Read the timecode range
                    VideoTimecodeRange clipRange = contents[i].getTimeCode();

                    // Determine the offset of the parent clip from the full asset
                    long adjustedClipStartMsec = clipRange.getStartMsec() - clipRange.getParentStartMsec();
                    // Times are made relative to the parent clip's start. For example, start
                    // 65000, end 70000 and parent start 60000 give 5000 to 10000, with a duration
                    // of 5000.
                    long adjustedClipEndMsec = clipRange.getEndMsec() - clipRange.getParentStartMsec();
                    long durationMsec = adjustedClipEndMsec - adjustedClipStartMsec;
                    framerate = clipRange.getFramerate();

                    clipStartSmpte    = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(adjustedClipStartMsec, 0L, framerate);
                    clipEndSmpte      = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(adjustedClipEndMsec,   0L, framerate);
                    // The duration is only logged; it is never written to the file.
                    clipDurationSmpte = VideoTimecodeUtil.convertMsecWithOffsetToSmpte(durationMsec,      0L, framerate);

                    log.debug("framerate             = " + framerate);
                    log.debug("adjustedClipStartMsec = " + adjustedClipStartMsec);
                    log.debug("adjustedClipEndMsec   = " + adjustedClipEndMsec);
                    log.debug("durationMsec          = " + durationMsec);
                    log.debug("clipStartSmpte        = " + clipStartSmpte);
                    log.debug("clipEndSmpte          = " + clipEndSmpte);
                    log.debug("clipDuratonSmpte      = " + clipDurationSmpte);

                }

                // Write the Video clip content
                writeVideo(contentPrinter,contents[i].getFileUrl(), clipStartSmpte, clipEndSmpte);

            }
        }

        // End the file.
        if (contents == null || contents.length == 0)
        {
            contentPrinter.println("<smil");
            contentPrinter.println("xmlns:qt=\"http://www.apple.com/quicktime/resources/smilextensions\"");
            contentPrinter.println("qt:autoplay=\"true\" qt:time-slider=\"true\">");
            contentPrinter.println("  <body>");
            contentPrinter.println("    <seq>");
        }
        contentPrinter.println("    </seq>");
        contentPrinter.println("  </body>");
        contentPrinter.println("</smil>");
    }

    /**
     * writeVideo Method
     * This method will write out the video clip content to the smil file
     * for playblack.
     */
    private void writeVideo(PrintWriter contentPrinter, String src, String clipBegin, String clipEnd)
    {
        //
        // If the clipBegin is null, we don't need to do fix the format
        //
        if(clipBegin != null)
        {
            // Any ';' in the timecode is written as ':', so every separator in the output is a
            // colon.
            clipBegin=clipBegin.replace(';',':'); // Replacing the semi-colon with a colon.
        }

        //
        // If the clipEnd is null, we don't need to do fix the format.
        //
        if(clipEnd != null)
        {
            clipEnd=clipEnd.replace(';',':'); // Replacing the semi-colon with a colon.
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("       <video ");
        buffer.append("src=\""+src+"\" fill=\"freeze\" region=\"region_1\" "); 

        log.debug("Starting to write Video");


        if(clipBegin != null)
        {
            buffer.append("clip-begin=\"smpte="+clipBegin+"\" ");
        }

        if(clipEnd != null)
        {
            buffer.append("clip-end=\"smpte="+clipEnd+"\"");
        }

        // The element is closed the same way whether or not clip attributes were added.
        buffer.append("/>");

        contentPrinter.println(buffer);
    }
}

/*
 * Orders MetadataLocale objects by language name, ignoring case, and reduces the comparison to -1,
 * 0 or 1.
 */
package com.eldanex.web.metadatalanguageconfiguration;

import com.eldanex.metadata.MetadataLocale;

import java.util.Comparator;

public class MetadataLanguageComparator
implements Comparator<MetadataLocale>
{
    @Override
    public int compare(MetadataLocale metadataLocale1, MetadataLocale metadataLocale2)
    {
        String language1 = metadataLocale1.getLanguage();
        String language2 = metadataLocale2.getLanguage();
        
        // Example: English against French compares e with f, giving -1; a null locale or null
        // language throws NullPointerException.
        if(language1.compareToIgnoreCase(language2) < 0)
        {
            return -1;
        }
        
        if(language1.compareToIgnoreCase(language2) > 0)
        {
            return 1;
        }
        
        return 0;
    }
    
}

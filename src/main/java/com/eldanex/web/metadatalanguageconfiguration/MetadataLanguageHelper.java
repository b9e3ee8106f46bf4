/*
 * Puts the built-in en_US locale at the head of a list of configured metadata locales.
 * reorderMetadataLocales edits the given list in place and returns it: every entry whose code
 * matches en_US ignoring case is removed, and one merged entry is inserted at index 0. If no entry
 * matches, a non-default en_US entry with the built-in language name is added anyway. The list
 * must support removal through its iterator and insertion at index 0, otherwise the call throws.
 */
package com.eldanex.web.metadatalanguageconfiguration;

import com.eldanex.metadata.MetadataLocale;

import java.util.Iterator;
import java.util.List;

public class MetadataLanguageHelper
{
    public List<MetadataLocale> reorderMetadataLocales(List<MetadataLocale> configuredLocales)
    {
                //Make sure that pre-configured metadata language stays on top of the metadata languages list.
                MetadataLocale preconfiguredMetadataLocale = new MetadataLocale(MetadataLanguageConfigurationConstants.BASIC_CODE,
                                                                                                                                           MetadataLanguageConfigurationConstants.BASIC_LANGUAGE,
                                                                                                                                           false);

                // A list iterator lets matches be removed during the scan without a
                // ConcurrentModificationException.
                Iterator<MetadataLocale> iter = configuredLocales.listIterator();
                MetadataLocale current;
                
                while(iter.hasNext())
                {
                    current = iter.next();
                    
                    // A null code on any entry throws NullPointerException here.
                    if(current.getCode().compareToIgnoreCase(MetadataLanguageConfigurationConstants.BASIC_CODE) == 0)
                    {
                        // If several entries match, the last one supplies the code and language,
                        // so its case, such as EN_US, is kept.
                        preconfiguredMetadataLocale.setCode(current.getCode());
                        preconfiguredMetadataLocale.setLanguage(current.getLanguage());

                        // The default flag only moves from false to true: once any match is
                        // default, the merged entry stays default.
                        if(!preconfiguredMetadataLocale.isDefault())
                        {
                            preconfiguredMetadataLocale.setDefault(current.isDefault());
                        }

                        iter.remove();
                    }
                }

                // Example: [fr_FR, en_US (default), de_DE] becomes [en_US (default), fr_FR,
                // de_DE].
                configuredLocales.add(0, preconfiguredMetadataLocale);
                
                return configuredLocales;
    }
}

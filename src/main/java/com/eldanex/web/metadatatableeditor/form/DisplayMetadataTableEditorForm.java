/*
 * Form class for the metadata table editor display that adds nothing to BaseActionForm except a
 * logger for its own class.
 */
package com.eldanex.web.metadatatableeditor.form;

import com.eldanex.web.struts.BaseActionForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayMetadataTableEditorForm extends BaseActionForm
{
    private static final Log log = LogFactory.getLog(DisplayMetadataTableEditorForm.class);

}

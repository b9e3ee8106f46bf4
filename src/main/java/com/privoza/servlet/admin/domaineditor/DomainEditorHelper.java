package com.privoza.servlet.admin.domaineditor;

import java.io.Serializable;

/**
 * The domain editor's state, kept in the web admin session. Its value operations come with the
 * domain value editor.
 */
public class DomainEditorHelper implements Serializable {

	private static final long serialVersionUID = 1L;
}

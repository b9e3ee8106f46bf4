package com.eldanex.web.system.helper;

import com.eldanex.web.struts.BaseActionForm;
import com.eldanex.web.system.ui.xml.beans.Data;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * What a page rendered from a UI template reads its data through: the page model filled by the
 * template's display action, the request and the servlet context.
 */
public interface IDataHolder {

	void setPageModel(BaseActionForm pageModel);

	void setRequest(HttpServletRequest request);

	void setServletContext(ServletContext servletContext);

	BaseActionForm getPageModel();

	/** The value a template Data stands for: a page model property (bound), its own text (static) or a request attribute (request). */
	Object resolve(Data data);
}

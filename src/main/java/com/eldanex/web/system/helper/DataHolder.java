/*
 * Resolves template Data into values for a page, from a page model, request and servlet context
 * that the caller sets first; resolve then reads from those sources once per Data.
 */
package com.eldanex.web.system.helper;

import com.eldanex.web.struts.BaseActionForm;
import com.eldanex.web.system.ui.xml.beans.AttrType;
import com.eldanex.web.system.ui.xml.beans.Data;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The data holder of a page rendered from a UI template.
 */
public class DataHolder implements IDataHolder {

	private static final Log log = LogFactory.getLog(DataHolder.class);

	private BaseActionForm pageModel;
	private HttpServletRequest request;
	private ServletContext servletContext;

	public void setPageModel(BaseActionForm pageModel) {
		this.pageModel = pageModel;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public BaseActionForm getPageModel() {
		return pageModel;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Types other than static and request fall through to a bean property path, so "a.b" returns
	 * getA().getB() of the page model; a missing property or an unset model is logged and gives
	 * null, while request Data needs setRequest called first.
	 */
	public Object resolve(Data data) {
		if (data == null) {
			return null;
		}
		if (data.getType() == AttrType.STATIC) {
			return data.getValue();
		}
		if (data.getType() == AttrType.REQUEST) {
			return request.getAttribute(data.getValue());
		}
		try {
			return PropertyUtils.getNestedProperty(pageModel, data.getValue());
		} catch (Exception e) {
			log.error("No property " + data.getValue() + " in the page model: " + e.getMessage());
			return null;
		}
	}
}

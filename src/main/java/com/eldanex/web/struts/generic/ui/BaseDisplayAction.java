/*
 * Base for template-driven display actions: the inherited string-returning execute always throws,
 * so callers must use the abstract overload that works on a form.
 */
package com.eldanex.web.struts.generic.ui;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseActionForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseDisplayAction extends BaseAbstractAction {

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        throw new Exception("Method is not supported, instead use the overloaded execute");
    }

    /**
     * DisplayFeatureMetadataAction calls this with a newly built form instance and ignores the
     * returned form.
     */
    public abstract BaseActionForm execute(SecuritySession securitySession, BaseActionForm baseActionForm, HttpServletRequest request,
        HttpServletResponse response);

}

/*
 * Form bean with the untyped list of security policies a page lists. It starts empty and
 * immutable, so the getter is not null unless set so.
 */
package com.eldanex.web.security.form;

import com.eldanex.web.struts.BaseActionForm;
import java.util.Collections;
import java.util.List;

/** The security policies the signed-in user may manage. */
public class SecurityPoliciesForm extends BaseActionForm {

	private static final long serialVersionUID = 1L;

	private List<?> securityPolicies = Collections.emptyList();

	public List<?> getSecurityPolicies() {
		return securityPolicies;
	}

	public void setSecurityPolicies(List<?> securityPolicies) {
		this.securityPolicies = securityPolicies;
	}
}

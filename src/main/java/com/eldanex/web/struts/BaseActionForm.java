package com.eldanex.web.struts;

import java.io.Serializable;

/** The base of every form (Struts model) of the web admin; forms are made by reflection. */
public class BaseActionForm implements Serializable {

	private static final long serialVersionUID = 1L;
}

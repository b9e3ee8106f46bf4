package com.eldanex.web.containertype.action;

import com.eldanex.web.common.action.GenericForwardAction;

/**
 * Action responsible for walking the user group hierarchy
 */
public class ContainerTypeUserGroupHierarchyItemsAction extends GenericForwardAction {
	
}

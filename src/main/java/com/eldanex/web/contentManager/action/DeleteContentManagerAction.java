/*
 * Deletes a content manager whose id is taken from the form exposed by getModel, for system
 * administrators only. The id is wrapped in a TeamsIdentifier, the manager is looked up and then
 * deleted, and success or failure is reported through "infoMsgs" or "errMsgs" on the request.
 */
package com.eldanex.web.contentManager.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.content.ContentManagerInfo;
import com.eldanex.content.services.ContentServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.contentManager.MessageCatalog;
import com.eldanex.web.contentManager.form.ContentManagerDetailsForm;
import com.weldero.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for deleting the content manager.
 * 
 */
public class DeleteContentManagerAction extends BaseAbstractAction
{

	private static final long serialVersionUID = -4539891386741502458L;
	
	/** The Constant log. */
	private static final Log log = LogFactory.getLog(DeleteContentManagerAction.class);
	
	/**
	 * execute only reads the content manager id from this form, so it must be filled before
	 * execute runs.
	 */
	private ContentManagerDetailsForm contentManagerDetailsForm = new ContentManagerDetailsForm();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.weldero.web.struts.BaseAbstractAction#execute(com.eldanex.security
	 * .SecuritySession, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public String execute(SecuritySession securitySession,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{

		  log.trace(">>DeleteContentManagerAction");
		  
          String action = "success";
          
          if (!securitySession.isSystemAdministrator())
          {
          	  request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                return "access_denied";
          }
          
          String contentManagerId = contentManagerDetailsForm.getContentManagerId();
			// A null id ends the action with the failure message but the "success" result; an
			// empty string is not checked here and goes on to the TeamsIdentifier constructor.
			if (contentManagerId == null)
			{
				request.setAttribute("errMsgs",
						MessageCatalog.CONTENT_MANAGER_DELETE_FAIL);
				return action;
			}

			TeamsIdentifier id = new TeamsIdentifier(contentManagerId);
			try
			{
				ContentManagerInfo contentManagerInfo = null;
				// The lookup runs before the delete, so if it throws a BaseTeamsException the
				// delete is never attempted and the catch below reports the failure.
				contentManagerInfo = ContentServices.getInstance()
						.retrieveContentManagerInfoById(id, securitySession);
				ContentServices.getInstance().deleteContentManager(id,
						securitySession);
				log.trace("Content Manager deleted");
				request.setAttribute("infoMsgs",
						MessageCatalog.INFO_DELETE_MSG);

		        }
          catch (BaseTeamsException e)
          {
                  // Whichever call failed, the user sees the same delete-failure text and the
                  // result becomes "error".
                  log.error("An error occurred" + e.getMessage());
                  request.setAttribute("errMsgs", MessageCatalog.CONTENT_MANAGER_DELETE_FAIL);
                  action = "error";
          }
          
          log.trace("<<DeleteContentManagerAction");
		return action;
	}

	@Override
	public ContentManagerDetailsForm getModel()
	{
		return contentManagerDetailsForm;
	}
	
	public ContentManagerDetailsForm getContentManagerDetailsForm() {
		return contentManagerDetailsForm;
	}

}

package com.privoza.servlet.edit;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.uoi.engine.CategoryData;

/*
  This class is used to add new row of other metadata field for user edit.
 */
public class AddRowAction extends EditAction {
	
	/**
	 * The perform method will perform the task and sets the neccessary attributes to be passed to
	 * the jsp. 
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res,Session session) throws java.io.IOException, ServletException
	{
		
		//We'll capture our returnURL so we can return to the assets later.
		String returnURL = req.getParameter("returnURL");
		
		// The returnURL is cleaned before it is stored for the JSP.
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		returnURL = cleaner.clean(returnURL);
		req.setAttribute("returnURL", returnURL);
		
		//We'll capture the String which holds the row information to add.
		String l_s_rowToAdd	 = req.getParameter("addRow");		
		//We'll capture the current UOI ID which is part of the parameters.
		String uoiId         = req.getParameter("uoi_id");
		
		//We will get the UserSelections with any updates done previously.
	    UserSelections us = (UserSelections) req.getSession().getAttribute("USER_SELECTIONS");
		
		// A missing selections object stops the action before anything is written to the request
		// or session.
		if(null == us) {
			//There is no user selections object.
			throw new RecoverableException(MessageCatalog.NO_USERSELECTIONS_OBJECT);
		}
		
		//Update the USER_SELECTIONS with any updates that has been done previously.
	    CategoryData[] cdata = this.collectPropertiesAndAddRow(req, us.getModelId(), session.getSecuritySession(), us, l_s_rowToAdd);
	    
	    // This context is used by addRowIfEmpty to look up the categories the user may edit.
	    TSecCtx secCtx 	 = session.getTSecCtx(); 
		
			
		//	Put category data array into the session
		req.getSession().setAttribute("categoryData", cdata);
				
		//Put the userselections object back into the request.
		req.setAttribute("USER_SELECTIONS", us);
		//Add the adRow string into the request as we need to do some comparison.
		req.setAttribute("addRow", l_s_rowToAdd);
		
		//Set the UPDATE_DATA_DONE flag so it will not try to repopulate data from UOI.
		req.setAttribute("UPDATE_DATA_DONE","Y");
		
		//	if the table positions is empty, refill it
		if(addRowIfEmpty(l_s_rowToAdd, us, secCtx) != 0) {
			throw new ServletException("Unable to load the categories.");
		}
		
		//And then forward to the edit servlet
		forwardJsp(servlet, req, res, uoiId);
	}
	
	
	/**
     * Dispatch the request to the edit servlet's property page.
	 */
	protected void forwardJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, String uoiId) 
	throws ServletException, IOException 
	{		
		// Set the uoi id in the request and forward
		RequestDispatcher disp = servlet.getServletContext().
		getRequestDispatcher( new StringBuilder().append( Common.getInstance().getServletPath()).append("/").
				append(Common.getInstance().getEditServletName()).append("?action=").append(1).append("&").
				append("uoi_id").append("=").append(uoiId).toString());
		// This always goes to action 1, the property page, with uoi_id exactly as received.
		disp.forward( req, res);
	}
	
	/**
	 * getActiveTabLabel Method
	 * Sets the LABEL name for the active tab.
	 */
	public String getActiveTabLabel(){
	       return MessageCatalog.TAB_EDIT_PROP;
	}
	
	/**
	 * getTabJSPName Method
     * Return the path of the JSP that correspond to the current tab. 
     */
    public String getTabJSPName(){    		                    
	   return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabProperties.jsp";

	}
    
    /**
     * 
     * Private method.
     * addRowIfEmpty
     * 
     * returns 0 if OK
     * returns -1 if any failure is encountered.
     * 
     */
    private int addRowIfEmpty(String rowToAdd, UserSelections us, TSecCtx session)
    {
    	
    	//	this is to get a list of editable categories the user is allowed	    	
    	SecuritySession secSession = new SecuritySession((session));    	
    	// When rowToAdd is null these stay 0, so only fields in category 0 with sequence 0 could
    	// match.
    	int categoryId = 0, catToAddTo = 0, seqNumberToAdd = 0;
    	int modelId		  = us.getModelId();
    	StringTokenizer token = null;
    	
    	//Dissect the String and get the category and sequence number.    	
    	if(rowToAdd != null) {
    		//Yes we have a row to add. Lets parse it out.
    		token 		  = new StringTokenizer(rowToAdd,"_");
    		// rowToAdd must look like "<category>_<sequence>", for example "12_3" for category 12,
    		// sequence 3. A missing token or a non-number throws here, and it is not caught.
    		catToAddTo    = new Integer(token.nextToken()).intValue();
    		seqNumberToAdd= new Integer(token.nextToken()).intValue();
        	    		
    	}
    	
    	Field field;
    	    	    	
    	//Get the editable metadata fields for this category.
    	Vector metadata = null;
    	
    	IdName categories[] = null;
    	
    	try {    		
    		// If the categories cannot be loaded, this returns -1, and execute stops without
    		// forwarding.
    		categories = LegacyDataCache.getSortedCategories(secSession);
    	}
    	catch(TeamsException te) {
    		//We cannot get the categories reeturn a failure code.
    		return -1;    		
    	}
    	
    	//We will retrieve the current settings of TABLE_POSITIONS
    	TablePosition[] tabPositions = us.getBasicTables();
    	//To catch any new arrivals into the metadata field array.
		List<TablePosition> metadataFieldToAdd = new ArrayList<TablePosition>();
    		    		
    	for(int a =0;a<categories.length;a++) {
    		try {    		
    			
    			categoryId    = categories[a].getId();
    			// Fields are fetched for every category, but only catToAddTo can add entries. A
    			// category whose fields fail to load is skipped.
    			metadata = LegacyDataCache.getEditableFields(modelId, categoryId, secSession);
	        	
        	}
    		catch( TeamsException exc) {
        		//We cannot get the metadata fields, skip the action.
        	   continue;        		
        	}
        	
        	if(metadata != null) {           
            	
            	//Get the index of the row we're adding the new field to                       
                for (int i = 0; i < metadata.size(); i++)                    
                {                        
                	// New positions keep the order of the metadata vector.
                	field = (Field)metadata.get(i);
                                        
                    //Only sub-row fields of the requested category and sequence number are added.
                    if ((field.getSubSeqNum() != 0) && (categoryId == catToAddTo) && (field.getSeqNum() == seqNumberToAdd))
                    {
                        
                    	//We add the metadata field as a TablePosition object.
                            metadataFieldToAdd.add(new TablePosition(field.getFieldId(), 0, field.getSubSeqNum(), null));                                                
                        }//end-if
                       
                    }//end-for
                    
                   
            }//end-if     		
    		
    	}//end-for loop.
    			
		//Nothing matched the requested row, so there is nothing to add.
		if(metadataFieldToAdd.isEmpty()) {
			// The return is 0 both here and on success, so callers cannot tell whether a row was
			// added.
			return 0;
		}
							
		//	Is our new id already in the list, if so, return.
		int fieldId = metadataFieldToAdd.get(0).getPromptId();
		//	test it out here
		if(tabPositions != null)
        {        	
        	// Only the first new field id is checked. If it is already present, the whole group is
        	// skipped, so a repeated request adds nothing.
        	for (TablePosition position : tabPositions) {
    			if(position.getPromptId() == fieldId){
    				// it is already there, return.
    				return 0;
    			}
    		}
        }		
        
        
        //Save off the values.
        if( (us.getBasicTables() == null) || (us.getBasicTables().length == 0) ) {
        	
        	//The UserSelection has no values currently.
        	//We add it straight.
        	us.setBasicTable(metadataFieldToAdd.toArray(new TablePosition[0]));
        }
        else {
        	//The UserSelection already has values.
        	//We append to it.
        	TablePosition[] existing = us.getBasicTables();
        	// The new entries are appended after the existing ones, and the existing order is
        	// kept.
        	TablePosition[] newRowAdded = new TablePosition[existing.length + metadataFieldToAdd.size()];
        	
        	System.arraycopy(existing,0,newRowAdded,0,existing.length);
        	// The new array replaces the old one; the old array is not changed.
        	System.arraycopy(metadataFieldToAdd.toArray(new TablePosition[0]),0,newRowAdded,existing.length,metadataFieldToAdd.size());
        	
        	
        	//Put it into the UserSelection
        	us.setBasicTable(newRowAdded);        	        	
        	
        }
        
        return 0;
    }//end of method.
}

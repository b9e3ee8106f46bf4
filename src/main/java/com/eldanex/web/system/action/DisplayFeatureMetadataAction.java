/*
 * Renders a page described by an XML template named in the request's display parameter, for system
 * or security policy administrators only. execute checks permission, resolves the parameter to a
 * resource under the template folder, and unmarshals it with JAXB into a UITemplate. It then
 * instantiates the action and form classes named in the template's DataSource and runs the action
 * on the form. The layout, its rows, the form and a DataHolder are stored as request attributes
 * for the view. Permission, lookup and parsing failures put a message in errMsgs instead of
 * throwing.
 */
package com.eldanex.web.system.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.security.SecurityPolicyAdministratorsManager;
import com.eldanex.web.struts.BaseActionForm;
import com.eldanex.web.struts.generic.ui.BaseDisplayAction;
import com.eldanex.web.system.helper.DataHolder;
import com.eldanex.web.system.helper.IDataHolder;
import com.eldanex.web.system.ui.xml.beans.DataSource;
import com.eldanex.web.system.ui.xml.beans.Layout;
import com.eldanex.web.system.ui.xml.beans.Row;
import com.eldanex.web.system.ui.xml.beans.UITemplate;
import com.weldero.web.struts.BaseAbstractAction;

import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public class DisplayFeatureMetadataAction extends BaseAbstractAction {

    private static final Log log = LogFactory.getLog(DisplayFeatureMetadataAction.class);

    private static final String logPrefix = DisplayFeatureMetadataAction.class.getSimpleName() + ":: ";
    /**
     * Root folder for templates; isInsideBasePath strips exactly this many characters before
     * checking path segments.
     */
    private static final String BASE_XML_PATH = "/WEB-INF/ui/templates/";
    private static final String EXT_XML = ".xml";

    @Override
    public String execute(SecuritySession securitySession, HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.trace(">>DisplayFeatureMetadataAction");
        InputStream inStream = null;

        // Never reassigned, so the same forward name is returned on success and on every handled
        // failure.
        String action = "success";
        // Only system administrators or security policy administrators may access the page.
        if (!securitySession.isSystemAdministrator()
            && !SecurityPolicyAdministratorsManager.getInstance().isAdministrator(securitySession.getUserId(), securitySession)) {
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return action;
        }
        request.setAttribute("SECURITY_SESSION", securitySession);
        ServletContext servletContext = request.getServletContext();
        String displayXml = request.getParameter("display");
        // Example: display=reports/sales gives /WEB-INF/ui/templates/reports/sales.xml, while a
        // missing parameter concatenates as the text null and gives
        // /WEB-INF/ui/templates/null.xml.
        displayXml = BASE_XML_PATH + displayXml + EXT_XML;
        // A path with a .. segment is never opened, so inStream stays null and the request takes
        // the not-found branch below.
        if (isInsideBasePath(displayXml)) {
            inStream = servletContext.getResourceAsStream(displayXml);
        }
        if (inStream == null) {
            log.error(logPrefix + "The requested page does not exist, check UI configuration :" + displayXml);
            request.setAttribute("errMsgs", "The requested page does not exist");
            return action;
        }
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(UITemplate.class);
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            UITemplate uiTemplate = (UITemplate) jaxbUnmarshaller.unmarshal(inStream);
            DataSource dataSource = uiTemplate.getDataSource();
            String actionClassStr = dataSource.getActionClass();
            String formClassStr = dataSource.getFormClass();
            Class<?> actionClass = Class.forName(actionClassStr);
            // The form class must extend BaseActionForm and the action class must extend
            // BaseDisplayAction, both with a no-argument constructor; otherwise instantiation or
            // the cast throws and the catch reports a configuration error.
            BaseActionForm formInstance = (BaseActionForm) Class.forName(formClassStr).newInstance();
            BaseDisplayAction actionInstance = (BaseDisplayAction) actionClass.newInstance();
            // The action runs on formInstance before the form is exposed to the view, and its
            // return value is discarded.
            actionInstance.execute(securitySession, formInstance, request, response);

            Layout layout = uiTemplate.getLayout();
            Row headerRow = layout.getHeader().getRow();
            List<Row> bodyRowList = layout.getBody().getRow();

            request.setAttribute("uiTemplate", uiTemplate);
            request.setAttribute("layout", layout);
            request.setAttribute("layoutType", layout.getType());
            request.setAttribute("headerRow", headerRow);
            request.setAttribute("bodyRowList", bodyRowList);
            request.setAttribute("pageTitle", layout.getTitle());
            request.setAttribute("spreadsheetForm", formInstance);
            // Checked only after the attributes are set, so when the type is missing they stay on
            // the request next to the errMsgs set by the catch.
            if (layout.getType() == null) {
                throw new TeamsException("Layout type is missing");
            }

            IDataHolder dataHolder = new DataHolder();
            dataHolder.setPageModel(formInstance);
            dataHolder.setRequest(request);
            dataHolder.setServletContext(servletContext);
            request.setAttribute("dataHolder", dataHolder);

        } catch (Exception ex) {
            // Exceptions from parsing, class loading or the action itself all end here and are
            // logged as a schema mismatch.
            log.error(logPrefix + displayXml + " : UI configuration is not compatible with schema" + ex.getLocalizedMessage());
            request.setAttribute("errMsgs", "The requested page has errors, check UI configuration");
        } finally {
            try {
                // inStream cannot be null here, because a null stream returns before the try.
                inStream.close();
            } catch (Exception closeEx) {
                log.warn(logPrefix + displayXml + " : could not close template stream " + closeEx.getLocalizedMessage());
            }
        }

        log.trace("<<DisplayFeatureMetadataAction");
        return action;
    }

    private static boolean isInsideBasePath(String path) {
        // Splits on both / and \ after the base prefix: ../admin.xml yields the segments .. and
        // admin.xml, so the method returns false.
        for (String segment : path.substring(BASE_XML_PATH.length()).split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getModel() {
        // No model is exposed; page data reaches the view through request attributes.
        return null;
    }

}

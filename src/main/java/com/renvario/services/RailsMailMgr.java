package com.renvario.services;

import com.google.gson.Gson;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.dao.branch.ProductsDAO;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.branch.Products;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.dtos.json.AlertEmailContactDto;
import com.renvario.dtos.json.AlertEmailContactListDto;
import com.renvario.dtos.json.EmailTemplateObjectDto;
import com.renvario.dtos.json.RequestGeoFencesTemplateDto;
import com.renvario.dtos.json.RequestTemplateDataDto;
import com.renvario.dtos.json.RequestTemplateDataFullDto;
import com.renvario.dtos.json.RequestTemplateDto;
import com.renvario.dtos.json.TemplateDevDataDto;
import com.renvario.pool.utils.PropertyService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.jboss.logging.Logger;

/**
* Manager object to manage communication of mailing services on Rails layer
*/
public class RailsMailMgr {
    private static final Logger log = Logger.getLogger(RailsMailMgr.class);
    /**
     * Supplies the "getEmailUrl" and "getTemplateUrl" endpoints read by the methods below.
     */
    private static PropertyService<RailsMailMgr> ps = new PropertyService(RailsMailMgr.class);

    public static final String ALERT_TYPE_GEO_FENCES_ENTERED_ZONE = "entered_zone";
    public static final String ALERT_TYPE_GEO_FENCES_LEFT_ZONE = "left_zone";
    public static final String ALERT_TYPE_GEO_FENCES_SPEED_LIMIT = "over_speed_limit";
    public static final String ALERT_TYPE_GEO_FENCES_SPEED_NORMAL = "speed_normal";

    public RailsMailMgr() {
    }

    /**
    * Gets the alert e-mail contact list from Rails.
    *
    * @param orgId the organization id
    * @param networkId the network id
    * @param userId the user id
    * @param recipientType recipient type to specify what kind of Rails API need to call
    * @return the admin contacts, or null if none could be obtained
    */
    public List<AlertEmailContactDto> getAlertEmailContactList(String orgId, Integer networkId, String userId, String recipientType) {
        // Stays null when Rails returns nothing, the admins field is missing, or any step throws,
        // so callers must check for null.
        List<AlertEmailContactDto> alertEmailContactDtoList = null;

        try {
            AlertEmailContactListDto alertEmailAdminListDto = getAlertEmailAdminListDtoFromRails(orgId, networkId, userId, recipientType);
            if (alertEmailAdminListDto == null || alertEmailAdminListDto.getAdmins() == null)
                return alertEmailContactDtoList;
            alertEmailContactDtoList = alertEmailAdminListDto.getAdmins();
        } catch (Exception e) {
            log.error("ALERT201408211034 - RailsMailMgr.getAlertEmailContactList", e);
        }
        return alertEmailContactDtoList;
    }

    /**
    * Get getAlertEmailAdminListDtoFromRails from the json string
    *
    * @param orgId the organization id
    * @param networkId the network id
    * @param userId the user id
    * @param recipientType recipient type to specify what kind of Rails API need to call
    * @return AlertEmailContactListDto model, or null if nothing was returned
    */
    public AlertEmailContactListDto getAlertEmailAdminListDtoFromRails(String orgId, Integer networkId, String userId, String recipientType) {
        if ( log.isDebugEnabled() ) {
            log.debugf("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListDtoFromRails orgId: %s, netId: %d, userId: %s, recipientType: %s", orgId, networkId, userId, recipientType);
        }

        // A blank organization id or a null network id returns null before any HTTP call is made.
        if (orgId == null || orgId.isEmpty())
            return null;

        if (networkId == null)
            return null;

        String emailJson = getAlertEmailAdminListJsonFromRails(orgId, networkId, userId, recipientType);
        if ( log.isDebugEnabled() ) log.debugf("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListDtoFromRails() - orgId: %s, networkId: %s, userId: %s, emailJson: %s", orgId, networkId, userId, emailJson);

        // An empty string is what the fetch returns on any I/O failure, so there is nothing to
        // parse.
        if (emailJson.isEmpty())
            return null;

        // A parse error throws here and is caught and logged by getAlertEmailContactList.
        Gson gson = new Gson();
        return gson.fromJson(emailJson, AlertEmailContactListDto.class);
    }

    /**
    * Get JSON String from the user id and network id to get the admin contact.
    *
    * @param orgId the organization id
    * @param networkId the network id
    * @param userId the user id
    * @param recipientType the type of what kind of Rails API need to get the data.
    * @return String for what the server get form the url for getting the JSON, or an empty string on failure
    */
    public String getAlertEmailAdminListJsonFromRails(String orgId, Integer networkId, String userId, String recipientType) {
        String ret = "";
        String url = ps.getString("getEmailUrl");

        // Values are appended as given; orgId "o1", networkId 7 and recipientType "admin" give
        // "?organization_id=o1&network_id=7&recipient_type=admin".
        url = url + "?organization_id="+orgId+"&network_id=" + networkId + "&recipient_type="+recipientType;
        // The user_ids parameter is sent only for a non-empty user id.
        if (userId != null && !userId.isEmpty()) {
            url += "&user_ids="+userId;
        }

        if ( log.isDebugEnabled() ) {
            log.debugf("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListJsonFromRails() - get email url: %s", url);
        }
        HttpURLConnection con = null;
        BufferedReader reader = null;
        try {
            URL urlobj = new URL(url);
            con = (HttpURLConnection) urlobj.openConnection();
            con.connect();

            // Lines are joined with their line breaks removed, which leaves a JSON body
            // equivalent.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
            String lines;
            while( (lines = reader.readLine()) != null) {
                ret += lines;
            }
        } catch (MalformedURLException e) {
            log.error("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListJsonFromRails() - Get email address failed ", e);
            return "";
        } catch (IOException e) {
            log.error("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListJsonFromRails() - Get email address failed ", e);
            return "";
        } finally {
            IOUtils.closeQuietly(reader);
            if (con != null)
                con.disconnect();
        }

        log.debug("ALERT201408211034 - RailsMailMgr.getAlertEmailAdminListJsonFromRails() - get email ret = " + ret);
        return ret;
    }

    /**
    * This performs the getting of the json data from the rail template using apache commons http client
    *
    * @param eto EmailTemplateObjectDto
    * @return String of the return json data result
    */
    public String getTemplateJson(EmailTemplateObjectDto eto) {
        // extract information from the EmailTemplateObjectDto
        String msgId = eto.getMsgId();
        String msgType = eto.getMsgType();
        String orgId = eto.getOrgId();
        String organization = eto.getOrganization_name();
        String network = eto.getNetwork_name();
        List<Integer> devList = eto.getDevList();
        String eventTime = eto.getEventTime();
        Integer duration = eto.getDuration();
        String wanName = eto.getWanName();
        String vpnName = eto.getVpnName();

        // The empty list is replaced at once, so getContactList() must return a non-null value
        // with non-null admins or the loop below throws.
        List<AlertEmailContactDto> admins = new ArrayList();
        admins = eto.getContactList().getAdmins();

        String ret = "";
        if ( log.isDebugEnabled() ) {
            log.debugf("ALERT201408211034 - RailsMailMgr.getTemplateJson() - getting email template msgType: %s, msgId: %s, admins: %s, devList: %s ", msgType, msgId, admins, devList);
        }

        String url = ps.getString("getTemplateUrl");

        // prepare Dtos, construct Json
        RequestTemplateDto requestTemplate = new RequestTemplateDto();
        requestTemplate.setMsg_id(msgId);
        requestTemplate.setMsg_type(msgType);

        String recipientList = "";
        List<String> name_list = new ArrayList();

        // Emails "a@x" and "b@y" give "a@x|b@y|", with a trailing separator, and name_list keeps
        // the same order.
        for (AlertEmailContactDto admin: admins) {
            recipientList += admin.getEmail() + "|";
            name_list.add(admin.getFull_name());
        }

        requestTemplate.setRecipent(recipientList);
        requestTemplate.setPriority(5);
        requestTemplate.setSender_email("noreply@mailer.example");

        RequestTemplateDataFullDto requestTemplateDataFull = new RequestTemplateDataFullDto();
        RequestTemplateDataDto requestTemplateData = new RequestTemplateDataDto();
        requestTemplateData.setName_list(name_list);
        requestTemplateData.setOrganization(organization);
        requestTemplateData.setNetwork(network);
        requestTemplateData.setEvent_time(eventTime);
        requestTemplateData.setDuration(duration);
        requestTemplateData.setWan_name(wanName);
        requestTemplateData.setPepvpn_connection_name(vpnName);

        // product list used to fill in the device product names
        List<Products> pdtList = null;

        // A failed product lookup is only logged; pdtList stays null, devices get no product name
        // and the mail is still built.
        try {
            ProductsDAO productsDAO = new ProductsDAO(true);
            pdtList = productsDAO.getAllProducts();
        } catch (Exception e) {
            if (log.isDebugEnabled())
                log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - before transaction is rollback", e);
            log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson() - transaction is rollback - " + e, e);
        }

        List<TemplateDevDataDto> tempDevDataList = null;

        boolean devListIsEmpty = false;
        if (devList == null || devList.isEmpty()) {
            devListIsEmpty = true;
            devList = new ArrayList();
        }

        try {
            DevicesDAO devicesDAO = new DevicesDAO(orgId, true);
            Devices devices = null;
            tempDevDataList = new ArrayList();
            // Device ids with no matching record are skipped without a log entry.
            for (Integer devId : devList) {
                devices = devicesDAO.findById(devId);
                if (devices != null) {
                    TemplateDevDataDto devData = new TemplateDevDataDto();
                    devData.setName(devices.getName());
                    devData.setSn(devices.getSn());

                    if (pdtList != null && devices.getProductId() != null) {
                        for (Products pdt : pdtList) {
                            // The first product with the device's product id supplies the name;
                            // with no match the name stays unset.
                            if (pdt.getId() == devices.getProductId().intValue()) {
                                devData.setProduct_name(pdt.getName());
                                break;
                            }
                        }
                    }

                    tempDevDataList.add(devData);
                }
            }
            if (!devListIsEmpty && tempDevDataList.isEmpty()) {
                log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson() - Cannot get any device info for device list =" + devList);
                return ""; // if the get TemplateJson is empty, go to the error result screen.
            }
            requestTemplateData.setDevice_list(tempDevDataList);
        } catch (Exception e) {
            if (log.isDebugEnabled())
                log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - before transaction is rollback", e);
            log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson() - transaction is rollback - " + e, e);
        }

        requestTemplateDataFull.setMsg_id(msgId);
        requestTemplateDataFull.setMsg_type(msgType);
        requestTemplateDataFull.setData(requestTemplateData);
        // Built the same way as recipientList, for example "a@x|b@y|".
        String email_recipient = "";
        for (AlertEmailContactDto admin: admins) {
            email_recipient += admin.getEmail() + "|";
        }
        requestTemplateDataFull.setRecipient(email_recipient);
        requestTemplateDataFull.setPriority(5);
        requestTemplateDataFull.setSender_email("noreply@mailer.example");

        // Object -> json string
        if ( log.isDebugEnabled() ) log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - get template with json (1) = " + JsonUtils.toJsonCompact(requestTemplateDataFull));

        HttpClient httpClient = new HttpClient();
        // Both the connection and the read wait at most 5000 ms.
        httpClient.setConnectionTimeout(5000);
        httpClient.setTimeout(5000);
        PostMethod postMethod = new PostMethod(url);
        postMethod.setRequestBody(JsonUtils.toJsonCompact(requestTemplateDataFull));
        postMethod.addRequestHeader("Content-Type","application/json; charset=UTF-8");
        // A response that declares no charset is read as UTF-8.
        postMethod.getParams().setContentCharset("UTF-8");

        try {
            InputStream is;
            int ch;

            httpClient.executeMethod(postMethod);
            // The body is read only on status 200; any other status leaves ret empty.
            if (postMethod != null && postMethod.getStatusCode() == HttpURLConnection.HTTP_OK) {
                is = postMethod.getResponseBodyAsStream();
                if (is != null) {
                    Reader reader = new InputStreamReader(is, postMethod.getResponseCharSet());
                    ch = reader.read();
                    // The body is read one character at a time until the end of the stream.
                    while (ch != -1) {
                        ret += (char)ch;
                        ch = reader.read();
                    }
                }
            } else {
                if ( log.isDebugEnabled() ) {
                    log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - get template return non-200 " + postMethod.getStatusCode());
                    log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - response body: " + postMethod.getResponseBodyAsString());
                }
            }
        } catch (Exception e) {
            if (e instanceof HttpException) {
                log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson(), HttpException - error requesting email template ", e);
            } else if (e instanceof IOException) {
                log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson(), IOException - error requesting email template ", e);
            } else {
                log.error("ALERT201408211034 - RailsMailMgr.getTemplateJson(), Other Exception - error requesting email template ", e);
            }

            // Any failure gives an empty string, never a partial body.
            return "";
        } finally {
            postMethod.releaseConnection();
        }

        if ( log.isDebugEnabled() ) log.debug("ALERT201408211034 - RailsMailMgr.getTemplateJson() - get template with result = " + ret);
        return ret;
    }

    /**
     * Posts the geo-fence request as JSON to the same template URL and returns the body on status
     * 200, or an empty string otherwise.
     */
    public String getGeoFencesTemplateJson(RequestGeoFencesTemplateDto requestGeoFencesTemplate) {
        String ret = "";
        String url = "";
        url = ps.getString("getTemplateUrl");

        String reqGeoFencesTemplateJsonString = JsonUtils.toJsonCompact(requestGeoFencesTemplate);
        if ( log.isDebugEnabled() ) log.debug("GEO20140204 - get template with json (2) = " + reqGeoFencesTemplateJsonString);

        HttpClient httpClient = new HttpClient();
        httpClient.setConnectionTimeout(5000);
        httpClient.setTimeout(5000);
        PostMethod postMethod = new PostMethod(url);

        postMethod.setRequestBody(reqGeoFencesTemplateJsonString);
        postMethod.addRequestHeader("Content-Type","application/json; charset=UTF-8");
        // A response that declares no charset is read as UTF-8.
        postMethod.getParams().setContentCharset("UTF-8");

        // Execution errors are logged and give an empty string, as there is no status to check.
        try {
            httpClient.executeMethod(postMethod);
        } catch (HttpException e) {
            log.error("GEO20140204 - error requesting email template " + e, e); // show the exception : log the message and the stack trace
            return ret;
        } catch (IOException e) {
            log.error("GEO20140204 - error requesting email template " + e, e); // show the exception : log the message and the stack trace
            return ret;
        }

        if (postMethod != null && postMethod.getStatusCode() == HttpURLConnection.HTTP_OK) {
            try {
                InputStream is = postMethod.getResponseBodyAsStream();
                if (is != null) {
                    Reader reader = new InputStreamReader(is, postMethod.getResponseCharSet());
                    int ch = reader.read();
                    while (ch != -1) {
                        ret += (char)ch;
                        ch = reader.read();
                    }
                }
            } catch (IOException e) {
                // A read failure gives an empty string, not a partial body.
                ret = "";
                e.printStackTrace();
            } finally {
                postMethod.releaseConnection();
            }
        } else {
            if ( log.isDebugEnabled() ) {
                log.debug("GEO20140204 - get template return non-200 " + postMethod.getStatusCode());
                try {
                    log.debug("GEO20140204 - response body: " + postMethod.getResponseBodyAsString());
                } catch (IOException e) {
                    log.debug("GEO20140204 - response body unreadable", e);
                }
            }
            postMethod.releaseConnection();
        }

        if ( log.isDebugEnabled() ) log.debugf("GEO20140204 - get template with result = %s", ret);
        return ret;
    }

}

package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceErrorCallback;
import com.oa8000.base.soap.AbSoapParams;
import com.oa8000.base.soap.ServiceDataObjectModel;
import com.oa8000.contacts.service.ContactService;
import com.oa8000.hrwork.model.HrWorkRawDataListCountModel;
import com.oa8000.hrwork.model.HrWorkRawDataModel;
import com.oa8000.trace.model.TraceListCountModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules every job rests on: the protocol's text encoding, the request's form, reply errors, reply parsing. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    private final Server server = new Server();

    @After
    public void stop() {
        server.stop();
    }

    private Activity logIn() throws Exception {
        LoginJobsTest.firstStart();
        return LoginJobsTest.logIn(server);
    }

    @Test
    public void awkwardTextAndParamsReachTheServerAndComeBackIntact() throws Exception {
        String[] awkward = {"中文 通知", "{\"a\":[1,\"x\"],\"b\":null}", "<p class=\"c\">a & b > c 'q'</p>",
                "1+1=2 50% a%20b *", "line1\nline2\r\n\tend", "表情 😀👍", ""};
        for (String x : awkward) {
            String e = OaBaseTools.replaceSpecialDexAndEncode(x);
            // safe in a URL query ('*' is legal there and URLEncoder keeps it)
            assertTrue(e, e.matches("([A-Za-z0-9._~*-]|%[0-9A-F]{2})*"));
            assertEquals(x, OaBaseTools.replaceSpecialDexAndDecode(e));
        }
        assertEquals("", OaBaseTools.replaceSpecialDexAndEncode(null));
        assertNull(OaBaseTools.replaceSpecialDexAndDecode(null));

        // the request as the server reads it, echoed back through the reply
        Activity main = logIn();
        server.server.register("echoService", "echo", c -> c.request);
        String text = String.join("|", awkward);
        String[] reply = new String[1];
        new BaseService(main) {
            {
                AbSoapParams p = new AbSoapParams();
                p.addParam(text);
                p.setPageNum(2, 10);
                p.setSortModel("userName", AbSoapParams.SORT_DESC);
                getString("echoService", "echo", r -> reply[0] = (String) r, p);
            }
        };
        Screens.settle();
        JSONObject request = new JSONObject(reply[0]);
        // a newline in a string param goes as #@#; the rest arrives as sent
        assertEquals(text.replace("\n", "#@#"), request.getJSONArray("params").getString(0));
        // paging and sorting go as JSON text inside the request, not as objects
        assertEquals("{\"pageSize\":10,\"pageNum\":2}", request.get("pageModel"));
        assertEquals("{\"orderName\":\"userName\",\"orderType\":\"desc\"}", request.get("sortModel"));
    }

    @Test
    public void replyErrorsReachTheUserWithoutACrash() throws Exception {
        Activity main = logIn();
        ShadowToast.reset();

        // type "0": the server's message goes to a ServiceErrorCallback, with no alert
        List<String> errors = new ArrayList<>();
        new ContactService(main).getDetailInfo("nobody", new ServiceErrorCallback<Object>() {
            @Override
            public void setResult(Object result) {
                errors.add("result " + result);
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }
        });
        Screens.settle();
        assertEquals(List.of("用户不存在"), errors);
        assertNull(ShadowToast.getTextOfLatestToast());

        // a method the server does not have: SOAP fault "No such operation ..."
        new BaseService(main) {
            {
                getString("addressService", "noSuchMethod", r -> errors.add("result " + r), null);
            }
        };
        Screens.settle();
        assertEquals(main.getString(R.string.commonFailToRequestServer), ShadowToast.getTextOfLatestToast());

        // a reply that is not JSON after decoding: a file's Base64 bytes read as a text reply
        new BaseService(main) {
            {
                AbSoapParams p = new AbSoapParams();
                p.setParamsList(List.of(new ServiceDataObjectModel("fileStorageId", "head_U1.png")));
                commonRequest("downLoad", r -> errors.add("result " + r), p);
            }
        };
        Screens.settle();
        assertEquals(main.getString(R.string.commonGetDataFailed), ShadowToast.getTextOfLatestToast());

        // the server is gone: the failure alert, and the loading dialog closes
        server.stop();
        new ContactService(main).setTopContacts("U2", 1, r -> errors.add("result " + r));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.settle();
        assertEquals(main.getString(R.string.commonConnectFail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("用户不存在"), errors); // no plain callback got a result
    }

    @Test
    public void pageRepliesBecomeModels() throws Exception {
        long ms = 1700000000000L;
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
        String reply = "{\"PageList\":[{\"recordTime\":{\"time\":" + ms + "},\"recordAddress\":\"北京\"},"
                + "{\"recordTime\":" + ms + "},{\"recordTime\":\"" + at + "\"}],\"pageCount\":3,\"count\":25}";
        HrWorkRawDataListCountModel page = OaBaseTools.toBean(reply, HrWorkRawDataListCountModel.class);
        assertEquals(3, page.getPageCount());
        assertEquals(3, page.getPageList().size());
        assertEquals("北京", page.getPageList().get(0).getRecordAddress());
        for (HrWorkRawDataModel row : page.getPageList()) {
            assertEquals(new Date(ms), row.getRecordTime());
        }

        // a list of pages, as the trace lists come
        List<TraceListCountModel> pages = OaBaseTools.jsonToArrayList(
                "[{\"PageList\":[{\"trace_title\":\"请假\"}],\"pageCount\":2},{\"pageCount\":1}]", TraceListCountModel.class);
        assertEquals(2, pages.size());
        assertEquals(2, pages.get(0).getPageCount());
        assertEquals("请假", pages.get(0).getPageList().get(0).getTrace_title());
    }
}

/*
 * Builds each response directly from a JSON string and checks the parsed entities. Several getters
 * are joined into one string per assertion, so a single failure message shows every field
 * involved.
 */
package cn.com.ixvolio.spark.client.sdk.data.response;

import static org.junit.Assert.assertEquals;

import cn.com.ixvolio.spark.client.sdk.data.entity.Group;
import cn.com.ixvolio.spark.client.sdk.data.entity.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyGroupResponse with the group's member list, and ScanSignInfoResponse with its label/value list. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndScanSignInfoResponseTest {

    @Test
    public void groupWithItsMemberList() throws Exception {
        // The member nests an account with an authAttr array and an app_significant object with an
        // extension array. The getters read below show which JSON keys the parser maps to which
        // lists.
        MyGroupResponse response = new MyGroupResponse("{\"ret\":0,\"message\":\"ok\",\"data\":{\"name\":\"Team\","
                + "\"creator\":\"alice\",\"createTime\":\"2024-01-01 10:00:00\",\"size\":1,\"memberList\":[{\"master\":\"1\","
                + "\"status\":\"1\",\"account\":{\"userId\":\"u1\",\"nickName\":\"Alice\",\"authAttr\":[{\"attr\":\"a1\","
                + "\"type\":\"1\",\"certificate\":\"MIIB\"}]},\"app_significant\":{\"appId\":\"x1\",\"logo\":\"\","
                + "\"name\":\"Secure Mail\",\"extension\":[{\"label\":\"Title\",\"oidMask\":\"2.5.4.12\",\"oidValue\":\"\"}]}}]}}");
        Group group = response.getGroup();
        // Only the group name and the length of the member list are asserted here. The creator,
        // createTime and size fields are not checked.
        assertEquals("Team 1", group.getName() + " " + group.getMemberList().size());
        Member member = group.getMemberList().get(0);
        assertEquals("1 u1 Alice 1 MIIB x1 Secure Mail 2.5.4.12", member.getMaster() + " " + member.getAccount().getUserId() + " "
                + member.getAccount().getNickName() + " " + member.getAccount().getAuthAttrList().get(0).getType() + " "
                + member.getAccount().getAuthAttrList().get(0).getCertificate() + " " + member.getAppSignificant().getAppId() + " "
                + member.getAppSignificant().getName() + " " + member.getAppSignificant().getExtensionList().get(0).getOidMask());
    }

    @Test
    public void scanSignInfoKeepsItsLabelValues() throws Exception {
        // The second item has no value. Both items are still kept, giving a list of two.
        ScanSignInfoResponse response = new ScanSignInfoResponse("{\"ret\":0,\"appName\":\"Secure Mail\",\"toBeSignedData\":"
                + "[{\"label\":\"Amount\",\"value\":\"100\"},{\"label\":\"Payee\"}]}");
        assertEquals(2, response.getScanSignInfo().getLabelValueList().size());
        // getToBeSignedData gives back the array as the same compact JSON text, with item and key
        // order as received, next to the parsed list.
        assertEquals("[{\"label\":\"Amount\",\"value\":\"100\"},{\"label\":\"Payee\"}]",
                response.getScanSignInfo().getToBeSignedData());
    }
}

/*
 * One Robolectric test opens the reply details of a rectification follow-up and checks that its
 * list shows both the follow-up and its reply. It then replies from the first row and checks the
 * addreply post. The track id is read from the JSON body of the detailtrackreply call, and the
 * reply screen must post it back as replyId.
 */
package com.mobile.cloudcubic.home.project.rectification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** E06 整改跟进: 跟进记录的回复详情(整改跟进列表打开)列出跟进与回复, 回复后提交 addreply */
public class RectificationReplyTest extends MaterialsJobSupport {

    @Test
    public void followRepliesShowAndReplyIsPosted() {
        RectificationInfoDetailsActivity details = launch(RectificationInfoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RectificationInfoDetailsActivity.class)
                        .putExtra("type", 1).putExtra("id", 71).putExtra("trackId", 801));
        ListView list = details.findViewById(R.id.simple_list);
        // The row with the follow-up text shows that the list has loaded. The reply row is checked
        // next.
        idleUntil(() -> rows(list).contains("请补拍试压照片"));
        assertTrue(rows(list).contains("已重新密封接头"));
        // The action is compared ignoring case, and the regex keeps only the digits after
        // "trackid":. If nothing matches, replaceAll returns the whole body and the check fails.
        assertEquals("801", server.calls().stream().filter(c -> "detailtrackreply".equalsIgnoreCase(c.action)).findFirst().get().params.get("body")
                .replaceAll(".*\"trackid\":(\\d+).*", "$1"));

        // getView builds the first row directly, so its reply button can be pressed without a
        // layout pass.
        list.getAdapter().getView(0, null, list).findViewById(R.id.reply_follow_view).performClick();
        Intent replyIntent = nextStarted(details, AddRectificationFollowOfReviewOfReceiptActivity.class);
        // The reply screen must be opened with typeId 4.
        assertEquals(4, replyIntent.getIntExtra("typeId", 0));
        AddRectificationFollowOfReviewOfReceiptActivity reply = launch(AddRectificationFollowOfReviewOfReceiptActivity.class, replyIntent);
        ((EditText) reply.findViewById(R.id.remark_added_follow_up)).setText("已补拍");
        reply.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/newmobilehandle/ProjectRemould.ashx", "addreply") != null);
        StubServer.Call post = server.lastPost("/newmobilehandle/ProjectRemould.ashx", "addreply");
        // replyId must equal the trackId the details screen was opened with.
        assertEquals("801", post.params.get("replyId"));
        assertEquals("1", post.params.get("moduleid"));
        assertEquals("已补拍", post.params.get("remark"));
    }
}

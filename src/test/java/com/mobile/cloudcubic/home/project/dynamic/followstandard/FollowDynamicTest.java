package com.mobile.cloudcubic.home.project.dynamic.followstandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowDynamicActivity;
import com.mobile.cloudcubic.mine.panorama.ImageSelectView720Panorama;
import com.mobile.cloudcubic.widget.view.MessageEditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import server.StubServer;

/** E02 项目动态(通知打开): 动态列表带附件; 新增跟进选项目与节点后提交文字和图片 */
public class FollowDynamicTest extends MaterialsJobSupport {

    @Test
    public void feedShowsAndFollowUpSendsTextAndPicture() throws Exception {
        ProjectDynamicActivity feed = Robolectric.buildActivity(ProjectDynamicActivity.class).setup().get();
        idleUntil(() -> recyclerRows(feed.getWindow().getDecorView()).contains("开槽完成，请验收"));

        feed.findViewById(R.id.rectification_add_tx).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(AddFollowDynamicActivity.class.getName(), next.getComponent().getClassName());
        AddFollowDynamicActivity add = Robolectric.buildActivity(AddFollowDynamicActivity.class, next).setup().get();

        add.findViewById(R.id.chose_project_name_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293,
                new Intent().putExtra("projectId", 101).putExtra("projectName", "阳光花园3栋1201"));
        add.findViewById(R.id.chose_node_name_linear).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 293,
                new Intent().putExtra("cspId", 501).putExtra("nodeName", "水电开槽"));
        idleUntil(() -> server.calls().stream().anyMatch(c -> "GetTemplateType".equalsIgnoreCase(c.action)));
        idleFor(200);

        File photo = File.createTempFile("follow", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> pics = new ArrayList<>();
        pics.add(photo.getPath());
        ((ImageSelectView720Panorama) add.findViewById(R.id.id_photo_view)).setResults(pics);
        ((MessageEditText) add.findViewById(R.id.remark_added_follow_up)).setText("水电开槽已完成");
        add.findViewById(R.id.complement_added_follow_up).performClick();

        idleUntil(() -> server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addmark") != null);
        assertTrue(server.calls().stream().anyMatch(c -> c.method.equals("POST") && c.path.toLowerCase().contains("uploadhandler")));
        StubServer.Call post = server.lastPost("/mobileHandle/myproject/newconstructionschedule.ashx", "addmark");
        assertEquals("水电开槽已完成", post.params.get("mark"));
        assertEquals("101", post.params.get("projectId"));
        assertEquals("501", post.params.get("id"));
        assertNotNull(post.params.get("photoList"));
        assertTrue(post.params.get("photoList").length() > 0);
    }
}

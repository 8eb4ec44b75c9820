/*
 * Walks three separate screens in one test: the tag picker into tag editing, a phrase editor that
 * loads its saved text and saves a change, and the node editor removing an attached tag. Each
 * screen is launched directly with its own extras and checked through its rendered rows or the
 * server's recorded actions. The only state the steps share is the server's call log.
 */
package com.mobile.cloudcubic.home.project.dynamic.label;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.MaterialsJobSupport;
import com.mobile.cloudcubic.home.project.dynamic.common_words.MoreAddCommonLanguageActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.EditSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.label.activity.SelectSignActivity;
import com.mobile.cloudcubic.home.project.dynamic.node.AddProjectNodeEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** E02 标签与常用语: 选标签页的"编辑/删除标签"打开标签编辑; 编辑常用语载入原文并保存; 编辑节点时删去已挂的标签 */
public class TagsAndPhrasesTest extends MaterialsJobSupport {

    @Test
    public void tagPickerOpensTagEditingAndPhraseIsEdited() {
        SelectSignActivity pick = launch(SelectSignActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectSignActivity.class).putExtra("projectId", 101));
        // The tag list fills from a server reply, so the test waits for a known row before
        // clicking.
        idleUntil(() -> rows(pick.findViewById(R.id.lv_sign)).contains("隐蔽工程"));
        pick.findViewById(R.id.line_create_sign).performClick();
        Intent edit = nextStarted(pick, EditSignActivity.class);
        // The project id must carry over from the picker into the edit intent; a dropped extra
        // reads as the default 0.
        assertEquals(101, edit.getIntExtra("projectId", 0));
        EditSignActivity signs = launch(EditSignActivity.class, edit);
        idleUntil(() -> rows(signs.findViewById(R.id.lv_sign)).contains("重点检查"));

        // These extras choose the phrase that the editor loads, and the wait below depends on that
        // load returning the original text.
        MoreAddCommonLanguageActivity phrase = launch(MoreAddCommonLanguageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreAddCommonLanguageActivity.class)
                        .putExtra("typeData", 1).putExtra("id", 1).putExtra("typeId", 2));
        EditText remark = phrase.findViewById(R.id.remark_edit);
        idleUntil(() -> "已按图纸施工完成".equals(remark.getText().toString()));
        // The new text starts with the loaded text, so the assertion shows the edited field is
        // sent, not the text that was loaded.
        remark.setText("已按图纸施工完成，请验收");
        phrase.findViewById(R.id.all_operation_btn).performClick();
        idleUntil(() -> server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", "editreplytemplate") != null);
        assertEquals("已按图纸施工完成，请验收", server.lastPost("/mobileHandle/client/mymerchandisdetail.ashx", "editreplytemplate").params.get("remark"));
        // Saving is expected to close the editor.
        idleUntil(phrase::isFinishing);

        // 编辑节点(节点详情"编辑"): 已挂的标签点第二个的删除, 删的是第二个
        AddProjectNodeEditActivity node = launch(AddProjectNodeEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddProjectNodeEditActivity.class).putExtra("projectId", 101).putExtra("nodeId", 501));
        GridView chosen = node.findViewById(R.id.lable_grid_view);
        idleUntil(() -> rows(chosen).contains("重点检查"));
        // getView builds a fresh cell for position 2 outside any layout, and its tag view is
        // clicked directly.
        chosen.getAdapter().getView(2, null, chosen).findViewById(R.id.lable_view).performClick();
        // Matching labelId 6 ties the clicked cell to one specific tag; a misaligned position
        // sends another id and the wait never ends.
        idleUntil(() -> server.calls().stream().anyMatch(c -> "deletechonselabel".equals(c.action) && "6".equals(c.params.get("labelId"))));
    }
}

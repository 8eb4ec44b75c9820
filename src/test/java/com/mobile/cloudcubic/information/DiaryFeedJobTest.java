/*
 * Checks the diary feed and the diary-book header with Robolectric. The first test waits for the
 * feed, reads the diary model behind one row, then opens that row and compares the detail screen's
 * title and body with it. The second opens a book screen by id and checks that the diary count and
 * the picture count each land in their own view.
 */
package com.mobile.cloudcubic.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.AppTestBase;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * B06: 资讯页列出带图片的装修日记, 点一篇打开日记详情
 */
public class DiaryFeedJobTest extends AppTestBase {

    @Test
    public void listsDiariesWithPicturesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_news).performClick();
        idleFor(300);
        ListView feed = main.findViewById(R.id.could_diary_mainlist);
        // The feed loads asynchronously; the test waits for three adapter entries before reading
        // any of them.
        idleUntil(() -> feed.getAdapter().getCount() == 3);

        // The adapter item at position 1 is a DiaryItem whose getData() exposes the title and
        // image path sent by the server.
        DiaryItem diary = (DiaryItem) feed.getAdapter().getItem(1);
        assertEquals("阳光花园水电改造日记", diary.getData().title);
        assertEquals("/upload/diary/301.jpg", diary.getData().ImagePath);

        // The same index is passed as both position and id, so a click listener that uses either
        // one opens the same diary.
        feed.performItemClick(feed.getAdapter().getView(1, null, feed), 1, 1);
        Intent open = nextStarted(main, DiaryActivity.class);
        assertNotNull(open);
        DiaryActivity detail = Robolectric.buildActivity(DiaryActivity.class, open).setup().get();
        assertEquals("阳光花园水电改造日记", ((TextView) detail.findViewById(R.id.diary_title_tx)).getText().toString());
        assertEquals("今天完成了厨房和卫生间的水电开槽。", ((TextView) detail.findViewById(R.id.diary_content_tx)).getText().toString());
    }

    /** 日记簿标题旁显示日记篇数 (原先把篇数写进了图片数, 这里总显示 0 篇) */
    @Test
    public void diaryBookShowsItsDiaryCount() {
        Bundle data = new Bundle();
        data.putString("id", "55");
        // The book screen takes its id from the Bundle under "data", as it does when opened from
        // the book list.
        MyDiaryDetailsActivity book = Robolectric.buildActivity(MyDiaryDetailsActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        TextView count = book.findViewById(R.id.num_text);
        // The count text is set only after the book data arrives, so the test waits until it reads
        // "(2)篇".
        idleUntil(() -> "(2)篇".equals(count.getText().toString()));
        assertEquals("2张", ((TextView) book.findViewById(R.id.numimg_btn)).getText().toString());
    }
}

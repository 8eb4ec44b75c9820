/*
 * Opens a poster with an id and a path, then waits until the user line shows the profile fetched
 * from the stub server.
 */
package com.mobile.cloudcubic.mine.poster;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J03 营销海报：选中的海报印上用户资料（姓名、职位、单位、电话） */
public class PosterTest extends ScreenTestBase {

    @Test
    public void posterCarriesUserDetails() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPosterActivity.class)
                .putExtra("posterId", 3).putExtra("path", "/upload/poster/3.jpg");
        MyPosterActivity activity = Robolectric.buildActivity(MyPosterActivity.class, intent).setup().get();
        TextView user = activity.findViewById(R.id.poster_user_tx);
        idleUntil(() -> user.getText().toString().contains("张三"));
        String text = user.getText().toString();
        // Passing the text as the message makes a failure show the whole line; USER is the number
        // login() stored.
        assertTrue(text, text.contains("设计总监") && text.contains("示例装饰工程有限公司") && text.contains(USER));
    }
}

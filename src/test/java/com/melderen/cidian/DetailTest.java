/*
 * Checks the idiom detail screen under Robolectric by starting DetailChengyuActivity for a given
 * idiom and reading back its section texts, link spans, visibility, toasts and the intents it
 * starts. Links in any section are expected to open another detail screen carrying the linked
 * idiom in the bean extra. Side effects go through DBManager and MySPEdit: opening a detail
 * records a read, the collect button flips a flag that CollectActivity lists, and a first-use flag
 * sends the detail through MainActivity. Every test begins from the context TestSupport.installed
 * returns.
 */
package com.melderen.cidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melderen.cidian.bean.ChengYuBean;
import com.melderen.cidian.db.DBManager;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.installed();
    }

    /**
     * Any view id passed here must belong to a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheIdiomsSectionsWithLinksAndRecordsTheRead() {
        DetailChengyuActivity detail = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("守株待兔"));
        View root = detail.findViewById(R.id.fragmentLayout);
        // The title is looked up from the window's root view because root points only at
        // fragmentLayout.
        assertEquals("守株待兔", text(detail.findViewById(R.id.titleText).getRootView(), R.id.titleText));
        assertEquals("shou zhu dai tu", text(root, R.id.pinyinText));
        assertEquals("ㄕㄡˇ ㄓㄨ ㄉㄞˋ ㄊㄨˋ", text(root, R.id.zhuyinText));
        // The near-synonym line opens with a label and keeps its comma list as text, with 刻舟求剑
        // also carried as a link.
        assertTrue(text(root, R.id.jinyiText).startsWith("近义：刻舟求剑，"));
        assertTrue(TestSupport.links(root.findViewById(R.id.jinyiText)).contains("刻舟求剑"));
        // The reference section is expected to hold exactly one link.
        assertEquals(Arrays.asList("刻舟求剑"), TestSupport.links(root.findViewById(R.id.cankaoText)));
        assertTrue(text(root, R.id.dianyuanText).contains("〔注解〕\n1> "));
        Spanned dianyuan = (Spanned) ((TextView) root.findViewById(R.id.dianyuanText)).getText();
        // The first ImageSpan must start at the 1 in 因释其1而守株, which sits three characters past
        // where that phrase starts.
        assertEquals(dianyuan.toString().indexOf("因释其1而守株") + 3, dianyuan.getSpanStart(dianyuan.getSpans(0, dianyuan.length(), ImageSpan.class)[0]));
        assertTrue(text(root, R.id.shuzhengText).startsWith("1>《"));
        assertTrue(text(root, R.id.yongfaText).contains("〔例句〕\n1> "));
        assertTrue(text(root, R.id.bianshiText).startsWith("守株待兔 | 刻舟求剑"));
        // Only the first link is checked, since the distinction text may link more idioms after
        // it.
        assertEquals(Arrays.asList("刻舟求剑"), TestSupport.links(root.findViewById(R.id.bianshiText)).subList(0, 1));
        assertTrue(text(root, R.id.bianshiText).endsWith("\n两个故事都提醒人们：情况变了，做法也要跟着变。\n"));
        // The story title row shows because this idiom has a story.
        assertEquals(View.VISIBLE, root.findViewById(R.id.gushiTitleLayout).getVisibility());
        assertTrue(TestSupport.links(root.findViewById(R.id.gushiText)).contains("刻舟求剑"));
        // Opening the screen must leave exactly this one idiom in the read history, so the history
        // is expected to hold nothing before the test.
        assertEquals(Arrays.asList("守株待兔"), DBManager.getReadList(context));

        TestSupport.clickLink(root.findViewById(R.id.jinyiText), "刻舟求剑");
        assertEquals("刻舟求剑", TestSupport.nextStarted(detail).getStringExtra("bean"));
    }

    @Test
    public void emptySectionsHideAndATitleRowTogglesItsText() {
        // 亡羊补牢 is chosen because it has no shuzheng or bianshi content, so both sections must be
        // hidden rather than shown empty.
        DetailChengyuActivity detail = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("亡羊补牢"));
        View root = detail.findViewById(R.id.fragmentLayout);
        assertEquals(View.GONE, root.findViewById(R.id.shuzhengTitleLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bianshiText).getVisibility());
        assertEquals(Arrays.asList("未雨绸缪"), TestSupport.links(root.findViewById(R.id.fanyiText)));

        View dianyuanText = root.findViewById(R.id.dianyuanText);
        ImageView arrow = root.findViewById(R.id.dianyuanArrowImage);
        // The section starts expanded, so the first tap collapses it and shows the down arrow, and
        // a second tap restores both.
        root.findViewById(R.id.dianyuanTitleLayout).performClick();
        assertEquals(View.GONE, dianyuanText.getVisibility());
        assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        root.findViewById(R.id.dianyuanTitleLayout).performClick();
        assertEquals(View.VISIBLE, dianyuanText.getVisibility());
        assertEquals(R.drawable.up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownIdiomShowsAToastAndFirstUseGoesThroughTheMainScreen() {
        // An idiom with no entry must close the screen and show the not_found toast.
        DetailChengyuActivity unknown = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("不存在"));
        assertTrue(unknown.isFinishing());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(context.getString(R.string.not_found), toastText.getText().toString());

        // With the first-use flag set, the detail hands the idiom to MainActivity in the chengyu
        // extra instead of showing it.
        MySPEdit.getInstance(context).setIsFirstUse(true);
        DetailChengyuActivity early = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("守株待兔"));
        Intent main = TestSupport.nextStarted(early);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("守株待兔", main.getStringExtra("chengyu"));
    }

    @Test
    public void collectToggleIsListedInTheCollection() {
        DetailChengyuActivity detail = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("井底之蛙"));
        ImageButton collectButton = detail.findViewById(R.id.collectButton);
        // The button starts with the not-collected drawable and switches to the collected one on
        // the first tap.
        assertEquals(R.drawable.decollect_xml, shadowOf(collectButton.getDrawable()).getCreatedFromResId());
        collectButton.performClick();
        assertEquals(R.drawable.collect_xml, shadowOf(collectButton.getDrawable()).getCreatedFromResId());
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(context.getString(R.string.collect_success), toastText.getText().toString());

        CollectActivity collection = TestSupport.start(CollectActivity.class, new Intent(context, CollectActivity.class));
        ListView listView = collection.findViewById(R.id.listView);
        // The collected idiom must be the first row and the empty hint hidden.
        assertEquals("井底之蛙", ((ChengYuBean) listView.getAdapter().getItem(0)).getChengyu());
        assertEquals(View.GONE, collection.findViewById(R.id.hintText).getVisibility());
        shadowOf(listView).performItemClick(0);
        assertEquals("井底之蛙", TestSupport.nextStarted(collection).getStringExtra("bean"));

        // A second tap uncollects, which shows up as remark2 going back to 0 and the collection
        // screen showing its hint again.
        collectButton.performClick();
        assertEquals(0, DBManager.getDetailByChengYu(context, "井底之蛙").getRemark2());
        collection = TestSupport.start(CollectActivity.class, new Intent(context, CollectActivity.class));
        assertEquals(View.VISIBLE, collection.findViewById(R.id.hintText).getVisibility());
    }

    @Test
    public void shareSendsTheIdiomsText() {
        DetailChengyuActivity detail = TestSupport.start(DetailChengyuActivity.class, TestSupport.detailIntent("画龙点睛"));
        detail.findViewById(R.id.shareButton).performClick();
        // Sharing goes through a chooser wrapping an ACTION_SEND intent.
        Intent chooser = TestSupport.nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("画龙点睛\nhua long dian jing\n"));
        assertTrue(text.endsWith(context.getString(R.string.share_message)));
        // The shared text may not contain the word null, so an empty field of the idiom must not
        // be written out as null.
        assertFalse(text.contains("null"));
    }
}

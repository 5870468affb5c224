/*
 * Robolectric tests for collecting bus lines under labels, managing the labels themselves, and the
 * collections page that groups collected lines by label. The collect helper drives the whole
 * exchange: it opens a line detail and taps the collect icon. It then builds the label picker from
 * the intent the detail started for a result, taps a row, and hands the picker's result back to
 * the detail. Success is read from the static MultiBusCalculation.multiBusCalculation instance
 * and, after removal, from the backend's keeps collection.
 */
package com.altetro.tyxapp;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.altetro.tyxapp.activity.BusLineDetailActivity_;
import com.altetro.tyxapp.activity.LabelActivity_;
import com.altetro.tyxapp.cache.BusLineCache;
import com.altetro.tyxapp.core.MultiBusCalculation;
import com.altetro.tyxapp.dialog.XDialog;
import com.altetro.tyxapp.fragment.BusLinesFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionsTest extends AppTestCase {

    /**
     * Returns the resource id the ImageView's drawable was created from, so a test can compare it
     * with R.mipmap ids such as btn_collect_on; a view that is not an ImageView fails the cast.
     */
    static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds the label screen through its full lifecycle from the given intent and waits until the
     * list holds the labels plus two further rows; a count of 2 waits for 4 rows.
     */
    static LabelActivity_ labels(Intent intent, int count) {
        LabelActivity_ labels = Robolectric.buildActivity(LabelActivity_.class, intent).setup().get();
        ListView list = labels.findViewById(R.id.mLVTag);
        waitFor(count + " labels", () -> list.getCount() == count + 2);
        return labels;
    }

    /** Collects the line from its detail under the label in that row of the picker. */
    static BusLineDetailActivity_ collect(String line, String origin, String terminal, int labelRow) {
        BusLineDetailActivity_ detail = BusLinesTest.lineDetail(line, origin, terminal, null);
        click(detail.findViewById(R.id.mIVCollect));
        // Under Robolectric the tap only records the started intent, so the picker is built from
        // that intent in the next step and sees exactly the extras the detail asked for.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        LabelActivity_ labels = labels(pick.intent, 2);
        // This title marks selection mode; the management screen opened with mCanSelected(false)
        // shows a different one.
        assertEquals("选择标签", text(labels, R.id.mTvTitleName));
        ListView list = labels.findViewById(R.id.mLVTag);
        list.performItemClick(list.getChildAt(labelRow), labelRow, labelRow);
        // In selection mode a tapped row finishes the picker at once, which is what makes its
        // result code and intent available below.
        assertTrue(labels.isFinishing());
        // Delivers the picker's result to the detail as the platform would when the picker
        // returns.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        waitFor("the collection", () -> MultiBusCalculation.multiBusCalculation.isCollect());
        pass(1000);
        return detail;
    }

    @Test
    public void aLineIsCollectedUnderAPickedLabelAndUncollected() {
        MainActivity_ main = signInWithLines();
        BusLineDetailActivity_ detail = collect("7路", "沈阳南站", "新乐遗址", 1);
        assertEquals(R.mipmap.btn_collect_on, icon(detail.findViewById(R.id.mIVCollect)));
        // Tapping the icon again on a collected line removes the collection: the flag clears, the
        // icon returns to btn_collect_off and the backend keeps nothing.
        click(detail.findViewById(R.id.mIVCollect));
        waitFor("the removal", () -> !MultiBusCalculation.multiBusCalculation.isCollect());
        pass(1000);
        assertEquals(R.mipmap.btn_collect_off, icon(detail.findViewById(R.id.mIVCollect)));
        assertTrue(servers.backend.keeps.isEmpty());
    }

    @Test
    public void labelsAreAddedRenamedAndDeletedButSystemLabelsAreNot() {
        signIn();
        // mCanSelected(false) opens the label screen in management mode, where a tapped row must
        // not finish the screen.
        LabelActivity_ labels = labels(LabelActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).mCanSelected(false).get(), 2);
        ListView list = labels.findViewById(R.id.mLVTag);
        assertEquals("标签管理", text(labels, R.id.mTvTitleName));
        assertEquals("系统标签", text(list.getChildAt(1), R.id.mTvTag));
        // The system label row hides its mLayoutCompile controls, so it cannot be edited or
        // deleted here.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mLayoutCompile).getVisibility());
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertFalse(labels.isFinishing());

        ((EditText) list.getChildAt(3).findViewById(R.id.mETNewLabel)).setText("学校");
        click(list.getChildAt(3).findViewById(R.id.mImgCommint));
        // Committing grows the list from 4 rows to 5, and the new label appears at row 3.
        waitFor("the new label", () -> list.getCount() == 5);
        assertEquals("学校", text(list.getChildAt(3), R.id.mTvLabel));

        click(list.getChildAt(3).findViewById(R.id.mImgEdit));
        ((EditText) list.getChildAt(3).findViewById(R.id.mETNewLabel)).setText("公司");
        click(list.getChildAt(3).findViewById(R.id.mImgCommint));
        waitFor("the renamed label", () -> text(list.getChildAt(3), R.id.mTvLabel).equals("公司"));

        click(list.getChildAt(3).findViewById(R.id.mImgDel));
        // Delete opens a sheet dialog; tapping its row 1 removes the label and brings the list
        // back to 4 rows.
        click(sheetRow(ShadowDialog.getLatestDialog(), 1));
        waitFor("the deletion", () -> list.getCount() == 4);
    }

    @Test
    public void collectionsAreGroupedByLabelAndManaged() throws InterruptedException {
        MainActivity_ first = signIn();
        // The account starts with no collections, so the shown page displays llNoCollection, and
        // its add button switches the screen to BusLinesFragment_.
        View empty = MainScreenTest.shown(first).getView();
        waitFor("the empty list", () -> empty.findViewById(R.id.llNoCollection).getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.tvAddCollection));
        pass(300);
        assertTrue(MainScreenTest.shown(first) instanceof BusLinesFragment_);

        waitFor("the line catalogue", () -> BusLineCache.getInstance(first).getCache() != null);
        collect("12路", "铁西广场", "东陵路", 1).finish();
        collect("223路", "沈阳站", "沈阳北站", 2).finish();
        // A fresh MainActivity_ loads both collections: one row per label group plus one more row,
        // 3 in all, with 223路 in the group at row 2.
        MainActivity_ main = start(MainActivity_.class);
        View page = MainScreenTest.shown(main).getView();
        ListView list = page.findViewById(R.id.mXLVLabelBusLines);
        waitFor("the collections", () -> list.getCount() == 3);
        assertEquals("回家", text(list.getChildAt(1), R.id.mETLabelName));
        assertEquals("223路", text(list.getChildAt(2), R.id.mTVBusLine));
        assertEquals("沈阳站 → 沈阳北站", text(list.getChildAt(2), R.id.mTVSubLine));
        waitFor("the bottom ad", () -> ((ImageView) page.findViewById(R.id.mIVAdvertisement)).getDrawable() != null);

        click(list.getChildAt(2).findViewById(R.id.mIVLabelOpreate));
        click(list.getChildAt(2).findViewById(R.id.mIVTop));
        waitFor("the label on top", () -> text(list.getChildAt(1), R.id.mTVBusLine).equals("223路"));

        click(list.getChildAt(1).findViewById(R.id.mIVEdit));
        EditText name = list.getChildAt(1).findViewById(R.id.mETLabelName);
        assertTrue(name.isEnabled());
        name.setText("通勤");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("the renamed label", () -> text(list.getChildAt(1), R.id.mETLabelName).equals("通勤"));

        // Deleting the group at row 1 removes the renamed group with its line, leaving 2 rows; row
        // 1 is then 12路, and tapping its line starts a detail carrying the line name and terminal
        // as extras.
        click(list.getChildAt(1).findViewById(R.id.mIVDel));
        waitFor("the label's lines removed", () -> list.getCount() == 2);
        click(list.getChildAt(1).findViewById(R.id.mLLBusLine));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("12路", detail.getStringExtra("bus_line_name"));
        assertEquals("东陵路", detail.getStringExtra("terminal_station"));

        RemindersTest.pullDown(list);
        pick(main, 1);
        replies();
        assertTrue(MainScreenTest.shown(main) instanceof BusLinesFragment_);
        assertEquals(null, XDialog.dialog);
    }
}

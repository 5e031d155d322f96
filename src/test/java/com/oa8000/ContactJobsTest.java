/*
 * Drives the directory tab, the contact search and card screens, and the people picker under
 * Robolectric against the stub server, including the picker a portal web page opens through its
 * JavaScript bridge. rows turns a ListView into plain text, one line per adapter position, each
 * visible TextView's text followed by '|'. Together with tap, it is what the other test classes
 * use to read and click lists. Picker tests start SelectUserActivity with companyFlg and selectFlg
 * extras, click accomplish and read the result intent. giveBack hands a finished screen's result
 * to the activity that started it for a result.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.contacts.activity.ContactDetailActivity;
import com.oa8000.contacts.activity.ContactFragment;
import com.oa8000.contacts.activity.ContactSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The directory and the people pickers, the portal's included. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * A new stub server for each test instance, shut down by stopServer.
     */
    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts each row of a list shows, one string a row. */
    static String rows(ListView list) {
        // Every adapter position is built with a null convertView, so the rows are fresh views
        // independent of what the ListView has laid out; an empty adapter gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row showing a letter, a name and a department reads as "L|李四|(综合办公室)|".
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private static String texts(View view) {
        // A view that is not VISIBLE, INVISIBLE as well as GONE, adds nothing and its children are
        // skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Any TextView, Buttons and EditTexts included, adds its text and a '|'; its children
        // follow in order, depth first.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the first row that shows text (or the view of that row with the id given), then lets the replies come. */
    static void tap(ListView list, String text, int... viewId) {
        // Rows are matched by substring, so the first row containing text wins.
        String[] rows = rows(list).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                View row = list.getAdapter().getView(i, null, list);
                // Only the first id given is used; the view is found in a freshly built row, so
                // the click reaches whatever listener getView set on it.
                if (viewId.length > 0) {
                    row.findViewById(viewId[0]).performClick();
                } else {
                    // Without an id the list's own item click runs, with the position passed as
                    // the row id too.
                    list.performItemClick(row, i, i);
                }
                Screens.settle();
                return;
            }
        }
        // The message lists every row joined by " / " to show what was there.
        throw new AssertionError(text + " not in " + String.join(" / ", rows));
    }

    private static ContactFragment contactTab(Activity main) {
        // The tab's fragment is looked up only after the menu click and a settle; a
        // ContactFragment that is not visible is skipped.
        main.findViewById(R.id.component_menu_contact).performClick();
        Screens.settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactFragment && f.isVisible()) {
                return (ContactFragment) f;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /** Hands the screen's result back to the activity that started it for a result. */
    private static void giveBack(Activity from, Activity to) {
        // Precondition: to has started an activity for a result, otherwise the intent is read from
        // null; the code and intent are whatever from set as its result.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.settle();
    }

    @Test
    public void directoryListsPeopleByLetterAndDepartment() {
        Activity main = MainScreenTest.logIn(server);
        View page = contactTab(main).getView();
        ListView list = page.findViewById(R.id.people_list);
        // frequent contacts first (李四), then everybody under their letters
        String all = rows(list);
        // The first line is the frequent-contacts header with 李四 under it.
        assertTrue(all, all.startsWith("常用联系人|李四|(综合办公室)|\n"));
        // Each person appears after a letter except 赵六, whose row starts right after the newline
        // with no letter shown.
        for (String s : new String[]{"L|李四|(综合办公室)|", "W|王五|(物业服务部)|", "Z|张三|(总公司)|", "\n赵六|(维修班)|\n"}) {
            assertTrue(all, all.contains(s));
        }
        // theSamePart narrows to the user's own department, underPart to those below it, everyPart
        // to the department tree.
        page.findViewById(R.id.theSamePart).performClick();
        Screens.settle();
        String same = rows(list);
        assertTrue(same, same.contains("张三") && !same.contains("王五"));
        page.findViewById(R.id.underPart).performClick();
        Screens.settle();
        String under = rows(list);
        assertTrue(under, under.contains("李四") && under.contains("王五") && under.contains("赵六") && !under.contains("张三"));
        page.findViewById(R.id.everyPart).performClick();
        Screens.settle();
        String tree = rows(list);
        // Below its root the tree starts closed, so 维修班 is not listed yet.
        assertTrue(tree, tree.contains("总公司") && !tree.contains("维修班"));
        // Tapping a department opens its sub-departments and its own people, but not the people of
        // those sub-departments.
        tap(list, "物业服务部");
        tree = rows(list);
        assertTrue(tree, tree.contains("维修班") && tree.contains("王五") && !tree.contains("赵六"));
        // a department without sub-departments opens to its people
        tap(list, "维修班");
        // Both opened departments stay open, so the people of each are listed.
        tap(list, "综合办公室");
        tree = rows(list);
        assertTrue(tree, tree.contains("赵六") && tree.contains("李四"));
    }

    @Test
    public void swipeFromATabWithNobodyLoadsTheTabItGoesTo() {
        // zhaoliu's team has no department below it: his "under" tab is empty
        Screens.launch();
        // Logs in through the login screen as zhaoliu rather than by MainScreenTest.logIn.
        LoginJobsTest.type(Screens.follow(), server.address, "zhaoliu", "123456");
        ContactFragment contacts = contactTab(Screens.follow());
        View page = contacts.getView();
        page.findViewById(R.id.underPart).performClick();
        Screens.settle();
        ListView list = page.findViewById(R.id.people_list);
        // An empty tab gives an empty string, with no row at all.
        assertEquals("", rows(list));
        // a quick swipe to the right goes back to the tab of his own department
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{android.view.MotionEvent.ACTION_DOWN, 100}, {android.view.MotionEvent.ACTION_MOVE, 300},
                {android.view.MotionEvent.ACTION_UP, 500}}) {
            // Events go to the fragment's own onTouchEvent, not through the view tree.
            contacts.onTouchEvent(android.view.MotionEvent.obtain(t, t += 10, e[0], e[1], 300, 0));
        }
        Screens.settle();
        assertTrue(rows(list), rows(list).contains("赵六"));
    }

    @Test
    public void searchFindsPersonByName() {
        Activity main = MainScreenTest.logIn(server);
        ContactFragment contacts = contactTab(main);
        // The search screen opens from the right part of the addressList bar inside the tab.
        contacts.getView().findViewById(R.id.addressList).findViewById(R.id.navigation_right_part_layout).performClick();
        Activity search = Screens.follow();
        assertEquals(ContactSearchActivity.class, search.getClass());
        type(search, "王");
        String found = rows(search.findViewById(R.id.searchPersonList));
        assertTrue(found, found.contains("王五") && !found.contains("李四"));
    }

    @Test
    public void markedFrequentContactIsInFrequentListOnNextVisit() {
        Activity main = MainScreenTest.logIn(server);
        ListView list = contactTab(main).getView().findViewById(R.id.people_list);
        // The card opens from the person_message view in 王五's row.
        tap(list, "王五", R.id.person_message);
        Activity card = Screens.follow();
        assertEquals(ContactDetailActivity.class, card.getClass());
        assertEquals("13800000003", ((TextView) card.findViewById(R.id.contact_detail_phone)).getText().toString());
        card.findViewById(R.id.contact_detail_phone_row).performClick();
        // The phone row starts a dial intent with a tel: URI of the shown number, read from the
        // shadow before the settle.
        assertEquals("tel:13800000003", shadowOf(card).getNextStartedActivity().getDataString());
        Screens.settle();
        // Marks 王五 as a frequent contact.
        card.findViewById(R.id.contact_detail_frequent).performClick();
        Screens.settle();
        card.onBackPressed();
        // The card's result goes back to the main screen before the tab is refreshed.
        giveBack(card, main);
        // next visit: the tab reloads the frequent contacts from the server
        SwipeRefresh.pull(contactTab(main).getView().findViewById(R.id.swipeRefreshLayout));
        Screens.settle();
        String all = rows(list);
        // The first 王五 in the text comes before the letter section's "L|李四", so he is now among
        // the frequent contacts at the top.
        assertTrue(all, all.indexOf("王五") < all.indexOf("L|李四"));
    }

    @Test
    public void portalPickerSendsChosenPeopleBackToThePage() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        WebView web = main.findViewById(R.id.portal_webview);
        // The page reaches the app through the JavaScript interface registered as "android";
        // doCallApp gets the JSON text a page would send.
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        JSONObject other = new JSONObject().put("chooseContent", "person").put("moreSelect", true)
                .put("selectedId", "").put("selectedName", "").put("selectedUserIdList", "").put("selectedDeptIdList", "");
        // data is itself JSON text, and otherParamJson inside it is JSON text again, holding the
        // choice: people, several at once, nothing preselected.
        bridge.doCallApp(new JSONObject().put("operateType", "component").put("data",
                new JSONObject().put("module", "component").put("otherParamJson", other.toString()).toString())
                .put("model", "").put("selectData", "").toString());
        Screens.settle();
        Activity picker = Screens.follow();
        assertEquals(SelectUserActivity.class, picker.getClass());
        ListView list = picker.findViewById(R.id.people_list);
        tap(list, "李四");
        tap(list, "王五");
        picker.findViewById(R.id.accomplish).performClick();
        // The picker finishes with result code 2 and each id followed by ';'.
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals("U2;U3;", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
        giveBack(picker, main);
        // The answer reaches the page as a javascript: URL calling sendComponent with the names
        // and the ids.
        String sent = shadowOf(web).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:sendComponent(") && sent.contains("李四;王五;") && sent.contains("U2;U3;"));
    }

    @Test
    public void portalPickerTakesTheChoiceFromThePageDataWithoutInnerParameters() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        WebView web = main.findViewById(R.id.portal_webview);
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        // Here the choice parameters sit directly in data, with no otherParamJson, and a single
        // choice is asked.
        bridge.doCallApp(new JSONObject().put("operateType", "component").put("data",
                new JSONObject().put("module", "component").put("chooseContent", "person").put("moreSelect", false)
                        .put("selectedId", "").put("selectedName", "").toString())
                .put("model", "").put("selectData", "").toString());
        Screens.settle();
        Activity picker = Screens.follow();
        assertEquals(SelectUserActivity.class, picker.getClass());
        tap(picker.findViewById(R.id.people_list), "李四");
        picker.findViewById(R.id.accomplish).performClick();
        giveBack(picker, main);
        String sent = shadowOf(web).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:sendComponent(") && sent.contains("李四") && sent.contains("U2"));
    }

    @Test
    public void pickerTabsTreesAndSearch() {
        MainScreenTest.logIn(server);
        // a department, by the tree: the root is open, its sub-departments below it
        Activity picker = pick(1, 1);
        ListView list = picker.findViewById(R.id.people_list);
        tap(list, "物业服务部");
        // select_tree_choose in a row chooses that department instead of opening it.
        tap(list, "维修班", R.id.select_tree_choose);
        picker.findViewById(R.id.accomplish).performClick();
        assertEquals("D4", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
        assertEquals("维修班", shadowOf(picker).getResultIntent().getStringExtra("selectShow"));
        // a post: the top post open with the posts under it
        picker = pick(2, 2);
        list = picker.findViewById(R.id.people_list);
        // Exact text: three posts, one line each, the top one and those under it.
        assertEquals("总经理|\n办公室主任|\n维修工|\n", rows(list));
        tap(list, "维修工", R.id.select_tree_choose);
        picker.findViewById(R.id.accomplish).performClick();
        assertEquals("P3;", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
        // people of a user group: the personal group of the user, the organisation's group
        picker = pick(4, 2);
        list = picker.findViewById(R.id.people_list);
        String groups = rows(list);
        assertTrue(groups, groups.contains("维修组") && groups.contains("我的常用组"));
        tap(list, "维修组");
        assertTrue(rows(list), rows(list).contains("赵六"));
        // "all" answers at once
        picker = pick(3, 2);
        // With companyFlg 3 the result is set as soon as the picker starts, with no click on
        // accomplish, and the ids read ";;".
        assertEquals(";;", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
        // search, limited to the ids the form allows
        Intent intent = pickIntent(0, 2).putExtra("selectUserIdList", ";U2;U3;");
        picker = Screens.start(intent);
        String people = rows(picker.findViewById(R.id.people_list));
        assertTrue(people, people.contains("李四") && !people.contains("赵六"));
        picker.findViewById(R.id.select_search).performClick();
        Activity search = Screens.follow();
        type(search, "王");
        ListView results = search.findViewById(R.id.searchPersonList);
        assertTrue(rows(results), rows(results).contains("王五") && !rows(results).contains("李四"));
        tap(results, "王五");
        search.findViewById(R.id.accomplish).performClick();
        // The search screen's choice returns to the picker as a result.
        giveBack(search, picker);
        picker.findViewById(R.id.accomplish).performClick();
        // Only the person chosen in the search, U3, comes back.
        assertEquals("U3;", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
    }

    @Test
    public void pickerKeepsTheFormsEarlierChoiceAndReturnsItChanged() {
        MainScreenTest.logIn(server);
        // the form hands back what the picker returned last time
        Activity picker = Screens.start(pickIntent(0, 2).putExtra("selectedId", "U2;U3;").putExtra("selectedName", "李四;王五;"));
        ListView list = picker.findViewById(R.id.people_list);
        // The button counts the two people chosen before.
        assertEquals("完成(2)", ((TextView) picker.findViewById(R.id.accomplish)).getText().toString());
        // A second tap on 王五 removes him and a tap on 赵六 adds U4, with 李四 kept first.
        tap(list, "王五");
        tap(list, "赵六");
        picker.findViewById(R.id.accomplish).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("U2;U4;", result.getStringExtra("selectShowId"));
        assertEquals("李四;赵六;", result.getStringExtra("selectShow"));
        // companyFlg is handed back; -1 would mean the extra is missing.
        assertEquals(0, result.getIntExtra("companyFlg", -1));
        // selectPerson holds the chosen people as SelectModel objects, two here; the cast is
        // unchecked.
        assertEquals(2, ((List<SelectModel>) result.getSerializableExtra("selectPerson")).size());
        // single choice: the last person tapped
        picker = pick(0, 1);
        list = picker.findViewById(R.id.people_list);
        tap(list, "李四");
        // With selectFlg 1 the second tap replaces the first.
        tap(list, "王五");
        picker.findViewById(R.id.accomplish).performClick();
        assertEquals("U3", shadowOf(picker).getResultIntent().getStringExtra("selectShowId"));
    }

    /** Types a word in a search screen's box and presses the keyboard's search key. */
    /** Names handed in with a leading ';', as the ids are, stay paired with their ids. */
    @Test
    public void pickerPairsNamesWithIdsBothWithLeadingSeparator() {
        MainScreenTest.logIn(server);
        // Both strings start with ';', yet the names come back as "李四;王五;", in the order of their
        // ids.
        Activity picker = Screens.start(pickIntent(0, 2).putExtra("selectedId", ";U2;U3;").putExtra("selectedName", ";李四;王五;"));
        picker.findViewById(R.id.accomplish).performClick();
        assertEquals("李四;王五;", shadowOf(picker).getResultIntent().getStringExtra("selectShow"));
    }

    /** The post picker opens, empty, when the organisation has no posts. */
    @Test
    public void postPickerOpensWithoutPosts() {
        MainScreenTest.logIn(server);
        JSONArray posts = server.server.store.table("posts");
        // JSONArray.remove shifts the rest down, so removing index 0 until the length is 0 empties
        // the posts table.
        while (posts.length() > 0) {
            posts.remove(0);
        }
        Activity picker = pick(2, 2);
        assertEquals("", rows(picker.findViewById(R.id.people_list)));
    }

    /** A search typed and then sent with the search key lists each person found once. */
    @Test
    public void searchListsEachPersonOnce() {
        MainScreenTest.logIn(server);
        Activity picker = pick(0, 2);
        picker.findViewById(R.id.select_search).performClick();
        Activity search = Screens.follow();
        type(search, "王");
        String found = rows(search.findViewById(R.id.searchPersonList));
        // indexOf equal to lastIndexOf means 王五 occurs exactly once in the results.
        assertTrue(found, found.contains("王五") && found.indexOf("王五") == found.lastIndexOf("王五"));
    }

    private static void type(Activity search, String text) {
        EditText word = search.findViewById(R.id.filter_edit);
        // The box is made the activity's current focus in the shadow, as after the user tapped it,
        // before the text and the search key.
        shadowOf(search).setCurrentFocus(word);
        word.setText(text);
        // IME_ACTION_SEARCH is passed to the box's onEditorAction, as the keyboard's search key
        // does.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }

    private static Intent pickIntent(int companyFlg, int selectFlg) {
        // Built on the application context; empty selectedId and selectedName mean no earlier
        // choice, unless a test puts its own extras after.
        return new Intent(Screens.app(), SelectUserActivity.class).putExtra("companyFlg", companyFlg)
                .putExtra("selectFlg", selectFlg).putExtra("selectedId", "").putExtra("selectedName", "");
    }

    private static Activity pick(int companyFlg, int selectFlg) {
        return Screens.start(pickIntent(companyFlg, selectFlg));
    }

    /** Pulls a SwipeRefreshLayout down as the user does: its listener runs. */
    private static final class SwipeRefresh {
        static void pull(View layout) {
            try {
                // The listener is read from the private field mListener of the view's own class,
                // so layout must be a SwipeRefreshLayout itself, not a subclass; onRefresh then
                // runs directly, without the pull animation.
                java.lang.reflect.Field f = layout.getClass().getDeclaredField("mListener");
                f.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
            } catch (ReflectiveOperationException e) {
                // A missing field or a refused access ends as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}

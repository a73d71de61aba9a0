/*
 * Checks the selection rules kept by the submit caches: which categories can be chosen and must be
 * chosen, which audience targets start selected and must stay selected, and when the
 * large-audience warning shows. Each test builds its permission data as JSON and parses it with
 * the app's API mapper, so the caches get the same types a server reply would give. The caches are
 * singletons, so every test starts by resetting them. Selections posted through the main looper
 * are only seen after that looper is idled.
 */
package com.garlevio.android.voicestorm.submit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlevio.android.voicestorm.ResettableSingleton;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.ApiResponses;
import com.garlevio.dsapi.v1.type.DsApiCategoryPermissions;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.testing.ServerTest;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SelectionRulesTest extends ServerTest {

    @Before
    public void startEmpty() {
        // Every singleton is cleared before each test, so getInstance in the tests below returns
        // an instance with no selection or permissions left by an earlier test.
        ResettableSingleton.resetAll();
    }

    private static <T> T json(String json, TypeToken<T> type) {
        // Single quotes are turned into double quotes so the JSON can be written inside Java
        // strings without escaping. This means no test value can contain an apostrophe. The
        // TypeToken keeps generic types such as ArrayList<DsApiTargetDefPermissions> for Gson.
        return ApiResponses.getMapper().fromJson(json.replace('\'', '"'), type.getType());
    }

    /**
     * Builds one tree for every mode. Category 13 is not marked user-selectable and has one
     * selectable child, 14. Category 11 is a selectable top-level category.
     */
    private static DsApiCategoryPermissions categories(String mode) {
        return json("{'selectionMode':'" + mode + "','categories':[{'id':13,'name':'People','childCategories':"
                + "[{'id':14,'name':'New joiners','isUserSelectable':true}]},{'id':11,'name':'News','isUserSelectable':true}]}",
                new TypeToken<DsApiCategoryPermissions>() { });
    }

    @Test
    public void categoryPermissionsDecideWhatCanBeChosenAndWhatIsRequired() throws Exception {
        // isSubmitReady is run through onWorker, once before the selections are made and again at
        // the end, where the test expects it to be false.
        assertTrue(onWorker(SubmitPostUtils::isSubmitReady));

        CategorySelection managed = CategorySelection.getInstance();
        managed.setPermissions(categories("Required"));
        // The tree is flattened with each parent before its children, giving 13, 14, 11.
        assertEquals(Arrays.asList(13L, 14L, 11L), ids(managed.getCategories()));
        // The expression is false only when 13 is unselected and 14 is selected.
        assertFalse(managed.isSelected(13) || !managed.isSelected(14));
        assertTrue(managed.hasUserSelectable());
        assertFalse(managed.isSelectionValid());
        managed.postSelectedIds(Collections.singleton(14L));
        // postSelectedIds hands its value over through the main looper, so the looper must be
        // idled before isSelectionValid can see the chosen id.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(managed.isSelectionValid());

        CategorySelectionViewModel open = CategorySelectionViewModel.getInstance();
        // In Disabled mode nothing can be chosen, and the empty selection still counts as
        // satisfied. Switching the same instance to Required makes that empty selection fail until
        // 11 is set.
        open.applyPermissions(categories("Disabled"));
        assertFalse(open.hasSelectableCategories());
        assertTrue(open.isSelectionSatisfied());
        open.applyPermissions(categories("Required"));
        assertFalse(open.isSelectionSatisfied());
        open.setSelectedIds(Collections.singleton(11L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(open.isSelectionSatisfied());
        assertFalse(onWorker(SubmitPostUtils::isSubmitReady));
    }

    /**
     * Accepts lists of target overviews or category select overviews and reads the id of each one
     * in order. Any other element type fails the cast.
     */
    private static List<Long> ids(List<?> items) {
        List<Long> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof DsApiTargetInfoOverview ? ((DsApiTargetInfoOverview) item).id
                    : ((com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview) item).id);
        }
        return ids;
    }

    @Test
    public void requiredAudienceGroupsArePreselectedAndMustKeepATarget() {
        TargetSelectionCache cache = TargetSelectionCache.getInstance();
        // There are two groups. The Required group has the tree 100 → 101 → {102, 103} and 100 →
        // 104. The Allow group has 200 → 201.
        cache.setPermissions(json("[{'selectionMode':'Required','targets':[{'id':100,'childTargets':["
                + "{'id':101,'parentId':100,'childTargets':[{'id':102,'parentId':101},{'id':103,'parentId':101}]},"
                + "{'id':104,'parentId':100}]}]},"
                + "{'selectionMode':'Allow','targets':[{'id':200,'childTargets':[{'id':201,'parentId':200}]}]}]",
                new TypeToken<ArrayList<DsApiTargetDefPermissions>>() { }));
        // Leaves of the Required group start selected, and leaves of the Allow group do not.
        assertTrue(cache.isSelected(102L) && cache.isSelected(104L));
        assertFalse(cache.isSelected(201L));
        // With every leaf under 100 selected, the fully selected list reports only the top target
        // 100 and not its leaves.
        assertEquals(Collections.singletonList(100L), ids(cache.getFullySelectedTargets()));
        assertNotNull(cache.findTarget(102L));

        cache.clearSelection();
        // After clearing, a choice in the Allow group alone does not satisfy the Required group.
        // One leaf, 103, is enough.
        assertFalse(cache.allRequiredSelected());
        cache.setSelected(201L, true);
        assertFalse(cache.allRequiredSelected());
        cache.setSelected(103L, true);
        assertTrue(cache.allRequiredSelected());
        assertEquals(Arrays.asList(103L, 201L), ids(cache.getFullySelectedTargets()));
    }

    /**
     * Builds a counts map keyed "1", "2", and so on, with every entry using the same warning flag.
     * For example, counts(true, 3000, 2000) gives
     * {'counts':{'1':{'total':3000,...},'2':{'total':2000,...}}}.
     */
    private static DsApiCategorySubCounts counts(boolean warn, long... totals) {
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < totals.length; i++) {
            counts.append(i > 0 ? "," : "").append("'").append(i + 1).append("':{'total':").append(totals[i])
                    .append(",'showLargeCategoryWarning':").append(warn).append("}");
        }
        return json("{'counts':{" + counts + "}}", new TypeToken<DsApiCategorySubCounts>() { });
    }

    @Test
    public void largeAudienceWarningStartsAbove5000() {
        CategoryWarningState warning = CategoryWarningState.getInstance();
        // Totals of 3000 + 2000 = 5000 give no warning, while 3000 + 2001 = 5001 do. A 9000 total
        // whose entries have the flag false also shows none.
        warning.updateWarning(counts(true, 3000, 2000));
        assertFalse(warning.showWarning);
        warning.updateWarning(counts(true, 3000, 2001));
        assertTrue(warning.showWarning);
        warning.updateWarning(counts(false, 9000));
        assertFalse(warning.showWarning);
    }
}

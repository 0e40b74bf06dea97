/*
 * Lets the user narrow a video list by picking one tag in each of five single-row grids: category,
 * genre, region, year and theme. Each grid holds a leanback ArrayObjectAdapter of TagVo items,
 * wrapped in a click-aware bridge adapter. A click marks only that tag as selected in its row and
 * stores the chosen filter value. It then rebuilds a six-entry result list and hands it to the
 * listener. Picked values live in per-dialog string fields, and row positions live in static
 * fields shared by every instance.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.bean.TagVo;
import com.file.function.presenter.TagPresenter;
import com.file.function.widgets.adapter.ClickBridgeAdapter;
import com.owen.player.settings.PlayerDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterDialog extends Dialog {

    private HorizontalGridView categoryGrid;
    private HorizontalGridView genreGrid;
    private HorizontalGridView regionGrid;
    private HorizontalGridView yearGrid;
    private HorizontalGridView themeGrid;

    /**
     * Same as calling the constructor; builds the dialog without showing it.
     */
    public static FilterDialog create(Context context, FilterListener listener) {
        return new FilterDialog(context, listener);
    }
    private FilterListener listener;

    private List<String> categoryList;
    private List<String> genreList;
    private List<String> regionList;
    private List<String> yearList;
    private List<String> themeList;

    /**
     * An empty string means no filter for that row; each field holds the value last picked there.
     */
    private String category = "";
    private String genre = "";
    private String region = "";
    private String year = "";
    private String theme = "";

    /**
     * One list is reused for every callback: it is cleared and refilled in place, so a listener
     * that keeps the reference sees it change on later clicks.
     */
    private final ArrayList<String> result;

    /**
     * Static, so the last clicked position in each row outlives the dialog and is shared by all
     * instances.
     */
    public static int selectedCategoryIndex = 0;
    public static int selectedGenreIndex = 0;
    public static int selectedRegionIndex = 0;
    public static int selectedYearIndex = 0;
    public static int selectedThemeIndex = 0;

    /**
     * The name arrays and emptyDiffCallback are instance field initializers, which run before this
     * body. That is why they are already filled in here even though they are declared further
     * down.
     */
    public FilterDialog(@NonNull Context context, FilterListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_filter);
        result = new ArrayList<String>();
        categoryGrid = findViewById(R.id.category_grid);
        //类型
        genreGrid = findViewById(R.id.genre_grid);
        //地区
        regionGrid = findViewById(R.id.region_grid);
        //年代
        yearGrid = findViewById(R.id.year_grid);
        //主题
        themeGrid = findViewById(R.id.theme_grid);
        // One row per grid makes each a horizontally scrolling strip with 20 px gaps between tags.
        categoryGrid.setNumRows(1);
        categoryGrid.setHorizontalSpacing(20);
        genreGrid.setNumRows(1);
        genreGrid.setHorizontalSpacing(20);
        regionGrid.setNumRows(1);
        regionGrid.setHorizontalSpacing(20);
        yearGrid.setNumRows(1);
        yearGrid.setHorizontalSpacing(20);
        themeGrid.setNumRows(1);
        themeGrid.setHorizontalSpacing(20);


        ArrayObjectAdapter category_adapter = new ArrayObjectAdapter(new TagPresenter());
        ArrayObjectAdapter genre_adapter = new ArrayObjectAdapter(new TagPresenter());
        ArrayObjectAdapter region_adapter = new ArrayObjectAdapter(new TagPresenter());
        ArrayObjectAdapter year_adapter = new ArrayObjectAdapter(new TagPresenter());
        ArrayObjectAdapter theme_adapter = new ArrayObjectAdapter(new TagPresenter());


        categoryList = Arrays.asList(categoryNames);
        genreList = Arrays.asList(genreNames);
        regionList = Arrays.asList(regionNames);
        yearList = Arrays.asList(yearLabels);
        themeList = Arrays.asList(themeNames);

        // The index 0 to 4 tells the shared click handler which row, and so which filter field, a
        // click belongs to.
        ItemBridgeAdapter category_adapter1 = createBridgeAdapter(category_adapter, 0);
        ItemBridgeAdapter genre_adapter1 = createBridgeAdapter(genre_adapter, 1);
        ItemBridgeAdapter region_adapter1 = createBridgeAdapter(region_adapter, 2);
        ItemBridgeAdapter year_adapter1 = createBridgeAdapter(year_adapter, 3);
        ItemBridgeAdapter theme_adapter1 = createBridgeAdapter(theme_adapter, 4);

        // All items start unselected, so no tag is highlighted until the user clicks one.
        category_adapter.setItems(toTagVos(categoryList),emptyDiffCallback);
        genre_adapter.setItems(toTagVos(genreList),emptyDiffCallback);
        region_adapter.setItems(toTagVos(regionList),emptyDiffCallback);
        year_adapter.setItems(toTagVos(yearList),emptyDiffCallback);
        theme_adapter.setItems(toTagVos(themeList),emptyDiffCallback);

        categoryGrid.setAdapter(category_adapter1);
        genreGrid.setAdapter(genre_adapter1);
        regionGrid.setAdapter(region_adapter1);
        yearGrid.setAdapter(year_adapter1);
        themeGrid.setAdapter(theme_adapter1);

        FocusHighlightHelper.setupBrowseItemFocusHighlight(category_adapter1, 2,false);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(genre_adapter1, 2,false);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(region_adapter1, 2,false);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(year_adapter1, 2,false);
        FocusHighlightHelper.setupBrowseItemFocusHighlight(theme_adapter1, 2,false);
    }

    /**
     * Wraps a row's adapter so its clicks reach handleSelection together with the fixed row index
     * captured here.
     */
    private ItemBridgeAdapter createBridgeAdapter(ArrayObjectAdapter adapter, int index) {
        ClickBridgeAdapter bridgeAdapter = new ClickBridgeAdapter(adapter) {
            @Override
            public ItemClickListener createItemClickListener() {
                return (itemView, viewHolder, item, position) -> {
                    handleSelection(index, adapter, itemView, viewHolder, item, position);
                };
            }

            private void handleSelection(int index, ArrayObjectAdapter adapter, View itemView, Presenter.ViewHolder viewHolder, Object item, int position) {
                // Clicks on anything other than a tag are ignored.
                if (!(item instanceof TagVo)) {
                    return;
                }
                switch (index) {
                    case 0:
                        selectedCategoryIndex = position;
                        // Clears every tag in the row, marks the clicked one, then refreshes the
                        // whole row so exactly one tag shows as selected.
                        for (int i = 0; i < adapter.size(); i++) {
                            ((TagVo) adapter.get(i)).setSelected(false);
                        }
                        ((TagVo) item).setSelected(true);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                        // Position 0 is the first, catch-all entry and maps to no filter; for
                        // example, position 2 gives categoryNames[2].
                        category = position == 0 ? "" : categoryNames[position];
                        break;
                    case 1:
                        selectedGenreIndex = position;
                        for (int i = 0; i < adapter.size(); i++) {
                            ((TagVo) adapter.get(i)).setSelected(false);
                        }
                        ((TagVo) item).setSelected(true);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                        genre = position == 0 ? "" : genreNames[position];
                        break;
                    case 2:
                        selectedRegionIndex = position;
                        for (int i = 0; i < adapter.size(); i++) {
                            ((TagVo) adapter.get(i)).setSelected(false);
                        }
                        ((TagVo) item).setSelected(true);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                        region = position == 0 ? "" : regionNames[position];
                        break;
                    case 3:
                        selectedYearIndex = position;
                        for (int i = 0; i < adapter.size(); i++) {
                            ((TagVo) adapter.get(i)).setSelected(false);
                        }
                        ((TagVo) item).setSelected(true);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                        // The year row reads a parallel value array instead of the label: position
                        // 4 shows a decade label but yields "2010,2019", and position 0 yields "".
                        year = yearValues[position];
                        break;
                    case 4:
                        selectedThemeIndex = position;
                        for (int i = 0; i < adapter.size(); i++) {
                            ((TagVo) adapter.get(i)).setSelected(false);
                        }
                        ((TagVo) item).setSelected(true);
                        adapter.notifyArrayItemRangeChanged(0, adapter.size());
                        // Theme matches the first entry by its text rather than by position; the
                        // outcome is the same because that entry sits at position 0.
                        theme = "全部".equals(themeNames[position]) ? "" : themeNames[position];
                        break;
                    // An unknown index returns before publishing, so the listener is not called.
                    default:
                        return;
                }
                publishResult();
            }
        };
        return bridgeAdapter;
    }

    /**
     * indexOf returns the first match, so each tag's index equals its position only because no
     * array repeats a name.
     */
    private List<TagVo> toTagVos(List<String> category) {
        ArrayList<TagVo> vos = new ArrayList<>();
         for(String cate:category){
             TagVo filterVo = new TagVo();
             filterVo.setIndex(category.indexOf(cate));
             filterVo.setShowText(cate);
             filterVo.setSelected(false);
             vos.add(filterVo);
         }
        return vos;
    }

    /**
     * Returning false for every pair makes setItems treat each old item as removed and each new
     * one as inserted.
     */
    DiffCallback emptyDiffCallback = new DiffCallback() {
        @Override
        public boolean areItemsTheSame(@NonNull Object if1, @NonNull Object if2) {
            return false;
        }
        @Override
        public boolean areContentsTheSame(@NonNull Object if1, @NonNull Object if2) {
            return false;
        }
    };

    private void publishResult() {

        // Category and theme share one slot. When both are set it holds "category,theme", e.g. 电影
        // and 经典 give "电影,经典". When either is empty, plain concatenation leaves just the other
        // one, or "" when neither is set.
        String c = !TextUtils.isEmpty(category) && !TextUtils.isEmpty(theme) ? category + "," + theme : category + theme;
        String g = genre;
        String r = region;
        String y = year;

        // The slot order is fixed: default sort, episode range, combined category and theme, year
        // range, region, genre.
        result.clear();
        result.add(PlayerDefaults.defaultSort);
        result.add(PlayerDefaults.episodeRange);
        result.add(c);
        result.add(y);
        result.add(r);
        result.add(g);

        if (listener != null) {
            listener.onResult(result);
        }
    }

     public  interface FilterListener {
        void onResult(ArrayList<String> result);
    }

    /**
     * An entry's position in each array is its tag's position in the row; position 0 is the
     * no-filter entry.
     */
    String[] categoryNames = new String[]{"全部", "电影", "电视剧", "动漫", "综艺", "纪录片", "短片"};
    String[] genreNames = new String[]{"全部", "剧情", "喜剧", "动作", "爱情", "科幻", "动画", "悬疑", "惊悚", "恐怖", "犯罪", "同性", "音乐", "歌舞", "传记", "历史", "战争", "西部", "奇幻", "冒险", "灾难", "武侠", "情色"};
    String[] regionNames = new String[]{"全部", "中国大陆", "美国", "中国香港", "中国台湾", "英国", "日本", "泰国", "韩国", "法国", "德国", "西班牙", "加拿大", "意大利", "印度", "俄罗斯", "伊朗", "澳大利亚", "爱尔兰", "瑞典", "巴西", "丹麦"};
    String[] themeNames = new String[]{"全部", "经典", "青春", "文艺"};
    String[] yearLabels = new String[]{"全部", "2021", "2020", "2019", "2010年代", "2000年代", "90年代", "80年代", "70年代", "60年代", "更早"};
    /**
     * Runs parallel to yearLabels in length and order. Each entry is a start,end pair, and the
     * earliest bucket starts at 1.
     */
    String[] yearValues = new String[]{"", "2021,2021", "2020,2020", "2019,2019", "2010,2019", "2000,2009", "1990,1999", "1980,1989", "1970,1979", "1960,1969", "1,1959"};


}

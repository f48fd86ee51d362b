/*
 * Maps the app's layout resources to their binding classes for the data binding library. A layout
 * id is first translated through layoutIdMap into a small local code. The single-view
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string
 * before building the binding, so a view carrying the wrong tag fails with an exception instead of
 * getting the wrong binding. getLayoutId goes the other way, from tag to resource id.
 * convertBrIdToString names the two bindable ids, and collectDependencies hands on the
 * base-adapters mapper.
 */
package com.tools.qrcode.scan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.barcode.qrcode.zscanner.R;
import com.tools.qrcode.scan.databinding.DialogBottomSelectBindingImpl;
import com.tools.qrcode.scan.databinding.DialogCommonBindingImpl;
import com.tools.qrcode.scan.databinding.FragmentDialogPermitBindingImpl;
import com.tools.qrcode.scan.databinding.FragmentLanguageSettingBindingImpl;
import com.tools.qrcode.scan.databinding.HistoryListItemBindingImpl;
import com.tools.qrcode.scan.databinding.ItemActionViewBindingImpl;
import com.tools.qrcode.scan.databinding.ItemBottomSelectBindingImpl;
import com.tools.qrcode.scan.databinding.ItemFunctionCreateBindingImpl;
import com.tools.qrcode.scan.databinding.ItemLanguageBindingImpl;
import com.tools.qrcode.scan.databinding.TabTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * LayoutBinder for the application
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes run from 1 to 10 and are never 0, because SparseIntArray.get returns 0 for a
   * missing key, and 0 is read as "not one of these layouts".
   */
  private static final int LAYOUT_DIALOGBOTTOMSELECT = 1;

  private static final int LAYOUT_DIALOGCOMMON = 2;

  private static final int LAYOUT_FRAGMENTDIALOGPERMIT = 3;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTING = 4;

  private static final int LAYOUT_HISTORYLISTITEM = 5;

  private static final int LAYOUT_ITEMACTIONVIEW = 6;

  private static final int LAYOUT_ITEMBOTTOMSELECT = 7;

  private static final int LAYOUT_ITEMFUNCTIONCREATE = 8;

  private static final int LAYOUT_ITEMLANGUAGE = 9;

  private static final int LAYOUT_TABTITLE = 10;

  /**
   * Capacity 10 matches the ten layouts registered in the static block below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(10);

  static {
    layoutIdMap.put(R.layout.dialog_bottom_select, LAYOUT_DIALOGBOTTOMSELECT);
    layoutIdMap.put(R.layout.dialog_common, LAYOUT_DIALOGCOMMON);
    layoutIdMap.put(R.layout.fragment_dialog_permit, LAYOUT_FRAGMENTDIALOGPERMIT);
    layoutIdMap.put(R.layout.fragment_language_setting, LAYOUT_FRAGMENTLANGUAGESETTING);
    layoutIdMap.put(R.layout.history_list_item, LAYOUT_HISTORYLISTITEM);
    layoutIdMap.put(R.layout.item_action_view, LAYOUT_ITEMACTIONVIEW);
    layoutIdMap.put(R.layout.item_bottom_select, LAYOUT_ITEMBOTTOMSELECT);
    layoutIdMap.put(R.layout.item_function_create, LAYOUT_ITEMFUNCTIONCREATE);
    layoutIdMap.put(R.layout.item_language, LAYOUT_ITEMLANGUAGE);
    layoutIdMap.put(R.layout.tab_title, LAYOUT_TABTITLE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the data binding library's base-adapters mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 or 1.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.tab_title maps to 10, which selects the LAYOUT_TABTITLE case. An
    // unregistered layout id gives 0 and falls through to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag throws rather than returning null, even for a registered layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGBOTTOMSELECT: {
          // Calling equals on the literal means a tag of any type that is not this exact string
          // fails the check and reaches the IllegalArgumentException.
          if ("layout/dialog_bottom_select_0".equals(tag)) {
            return new DialogBottomSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_select is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMON: {
          if ("layout/dialog_common_0".equals(tag)) {
            return new DialogCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGPERMIT: {
          if ("layout/fragment_dialog_permit_0".equals(tag)) {
            return new FragmentDialogPermitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_permit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESETTING: {
          if ("layout/fragment_language_setting_0".equals(tag)) {
            return new FragmentLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_HISTORYLISTITEM: {
          if ("layout/history_list_item_0".equals(tag)) {
            return new HistoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for history_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIONVIEW: {
          if ("layout/item_action_view_0".equals(tag)) {
            return new ItemActionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_action_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMSELECT: {
          if ("layout/item_bottom_select_0".equals(tag)) {
            return new ItemBottomSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFUNCTIONCREATE: {
          if ("layout/item_function_create_0".equals(tag)) {
            return new ItemFunctionCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_function_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANGUAGE: {
          if ("layout/item_language_0".equals(tag)) {
            return new ItemLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_language is invalid. Received: " + tag);
        }
        case  LAYOUT_TABTITLE: {
          if ("layout/tab_title_0".equals(tag)) {
            return new TabTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_title is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the ten registered here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value used for "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a registered layout still ends in null here. A first view
      // without a tag still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Nested holder, so the map is built on the first use of sKeys. Its keys must match the tag
   * strings checked in getDataBinder, or getLayoutId and getDataBinder will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/dialog_bottom_select_0", R.layout.dialog_bottom_select);
      sKeys.put("layout/dialog_common_0", R.layout.dialog_common);
      sKeys.put("layout/fragment_dialog_permit_0", R.layout.fragment_dialog_permit);
      sKeys.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
      sKeys.put("layout/history_list_item_0", R.layout.history_list_item);
      sKeys.put("layout/item_action_view_0", R.layout.item_action_view);
      sKeys.put("layout/item_bottom_select_0", R.layout.item_bottom_select);
      sKeys.put("layout/item_function_create_0", R.layout.item_function_create);
      sKeys.put("layout/item_language_0", R.layout.item_language);
      sKeys.put("layout/tab_title_0", R.layout.tab_title);
    }
  }

  private static class InnerBrLookup {
    /**
     * Id 0 is "_all" and id 1 is "item"; these are the only bindable names this mapper knows.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
    }
  }
}

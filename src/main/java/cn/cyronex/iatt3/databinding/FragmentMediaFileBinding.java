/*
 * Binds the fragment_media_file layout to a typed object that exposes its RecyclerView. The
 * inflate and bind entry points differ only in whether a parent, an attach flag or a
 * DataBindingComponent is passed. Each overload without a component uses DataBindingUtil's default
 * component and delegates to a fuller overload, so every inflation ends in DataBindingUtil.inflate
 * with the same layout id.
 */
package cn.cyronex.iatt3.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyronex.iatt3.R;

public abstract class FragmentMediaFileBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the layout maps to, and marked non-null for callers.
   */
  @NonNull
  public final RecyclerView recycler;

  protected FragmentMediaFileBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  @NonNull
  public static FragmentMediaFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false mean the inflated root is not attached to anything; the caller must
    // add it.
    return DataBindingUtil.<FragmentMediaFileBinding>inflate(inflater, R.layout.fragment_media_file, null, false, component);
  }

  @NonNull
  public static FragmentMediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentMediaFileBinding>inflate(inflater, R.layout.fragment_media_file, parent, attachToParent, component);
  }

  public static FragmentMediaFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMediaFileBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view that is already inflated instead of inflating a new one; the cast assumes the
    // view came from fragment_media_file.
    return (FragmentMediaFileBinding)bind(component, view, R.layout.fragment_media_file);
  }
}

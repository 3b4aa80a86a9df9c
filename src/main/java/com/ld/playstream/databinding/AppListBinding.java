/*
 * Holds typed references to the views of the app_list layout. Both inflate overloads create the
 * layout and pass its root to bind, and bind can also wrap a view tree that already exists. bind
 * looks up twelve child ids in a fixed order and throws a NullPointerException naming the first
 * one that is absent. Otherwise it builds a new binding whose getRoot returns the cast root, and
 * no state is shared between instances.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;

/**
 * A view binding class for the layout {@code R.layout.app_list}.
 */
public final class AppListBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns this same instance.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button bt_upload;

  @NonNull
  public final FrameLayout installedLayout;

  @NonNull
  public final ImageView ivInstallMore;

  @NonNull
  public final ImageView ivNoInstallMore;

  @NonNull
  public final RecyclerView listInstall;

  @NonNull
  public final RecyclerView listNoInstall;

  @NonNull
  public final FrameLayout noInstallLayout;

  @NonNull
  public final RelativeLayout rlInstallMore;

  @NonNull
  public final RelativeLayout rlNoInstallMore;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvNoInstall;

  @NonNull
  public final TextView tvSpace;

  /**
   * Assigns the references without checking them; bind is the path that confirms each view exists
   * before calling here.
   */
  public AppListBinding(@NonNull LinearLayout root, @NonNull Button bt_upload,
      @NonNull FrameLayout installedLayout, @NonNull ImageView ivInstallMore,
      @NonNull ImageView ivNoInstallMore, @NonNull RecyclerView listInstall,
      @NonNull RecyclerView listNoInstall, @NonNull FrameLayout noInstallLayout,
      @NonNull RelativeLayout rlInstallMore, @NonNull RelativeLayout rlNoInstallMore,
      @NonNull TextView tvInstall, @NonNull TextView tvNoInstall, @NonNull TextView tvSpace) {
    this.root = root;
    this.bt_upload = bt_upload;
    this.installedLayout = installedLayout;
    this.ivInstallMore = ivInstallMore;
    this.ivNoInstallMore = ivNoInstallMore;
    this.listInstall = listInstall;
    this.listNoInstall = listNoInstall;
    this.noInstallLayout = noInstallLayout;
    this.rlInstallMore = rlInstallMore;
    this.rlNoInstallMore = rlNoInstallMore;
    this.tvInstall = tvInstall;
    this.tvNoInstall = tvNoInstall;
    this.tvSpace = tvSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching yield a detached root that gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never handed to the inflater. A given parent only lets it build layout params
    // for the root, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.app_list, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListBinding bind(@NonNull View rootView) {
    // Rewritten before each lookup, so after a break it holds the first id that was not found.
    int id;
    // Only a full pass reaches the return; any null breaks out to the code after the block.
    missingId: {
      id = R.id.bt_upload;
      // The generic result is cast to Button on assignment, so a view of another class under this
      // id throws ClassCastException instead of taking the null path.
      Button bt_upload = ViewBindings.findChildViewById(rootView, id);
      if (bt_upload == null) {
        break missingId;
      }

      id = R.id.installed_layout;
      FrameLayout installedLayout = ViewBindings.findChildViewById(rootView, id);
      if (installedLayout == null) {
        break missingId;
      }

      id = R.id.iv_install_more;
      ImageView ivInstallMore = ViewBindings.findChildViewById(rootView, id);
      if (ivInstallMore == null) {
        break missingId;
      }

      id = R.id.iv_no_install_more;
      ImageView ivNoInstallMore = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInstallMore == null) {
        break missingId;
      }

      id = R.id.list_install;
      RecyclerView listInstall = ViewBindings.findChildViewById(rootView, id);
      if (listInstall == null) {
        break missingId;
      }

      id = R.id.list_no_install;
      RecyclerView listNoInstall = ViewBindings.findChildViewById(rootView, id);
      if (listNoInstall == null) {
        break missingId;
      }

      id = R.id.no_install_layout;
      FrameLayout noInstallLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInstallLayout == null) {
        break missingId;
      }

      id = R.id.rl_install_more;
      RelativeLayout rlInstallMore = ViewBindings.findChildViewById(rootView, id);
      if (rlInstallMore == null) {
        break missingId;
      }

      id = R.id.rl_no_install_more;
      RelativeLayout rlNoInstallMore = ViewBindings.findChildViewById(rootView, id);
      if (rlNoInstallMore == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_no_install;
      TextView tvNoInstall = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInstall == null) {
        break missingId;
      }

      id = R.id.tv_space;
      TextView tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root is of another class, even when
      // all twelve lookups succeed.
      return new AppListBinding((LinearLayout) rootView, bt_upload, installedLayout, ivInstallMore,
          ivNoInstallMore, listInstall, listNoInstall, noInstallLayout, rlInstallMore,
          rlNoInstallMore, tvInstall, tvNoInstall, tvSpace);
    }
    // Yields the package:type/entry name, for example ending in id/tv_space when only that view is
    // missing, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is a thrown exception, never a null binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

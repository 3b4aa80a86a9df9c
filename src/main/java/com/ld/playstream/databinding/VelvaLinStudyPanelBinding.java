/*
 * Gives typed access to a panel layout rooted at a FrameLayout, holding RTextViews, LinearLayouts,
 * FrameLayout containers, an RLinearLayout, a TouchModeLockView and a TextView. The layout is
 * inflated from pc_guide_study_panel and passed to bind, which resolves sixteen children one by
 * one and calls the constructor only after all are found. Once built through bind, every field is
 * final and non-null, so callers can use any of them without checks. A single absent id makes bind
 * throw instead of returning a partial binding.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ld.playstream.R;
import com.prinono.cloud.view.preview.TouchModeLockView;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class VelvaLinStudyPanelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RTextView continueAnswer;

  @NonNull
  public final RTextView exitAnswer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RTextView gotoGetReward;

  @NonNull
  public final RTextView nextQuestion;

  @NonNull
  public final FrameLayout nextQuestionContainer;

  /**
   * Typed as the RLinearLayout subclass, unlike the plain LinearLayout wrappers below, so the
   * layout must use that class for this id.
   */
  @NonNull
  public final RLinearLayout nextQuestionContainerWrapper;

  @NonNull
  public final TouchModeLockView padModeLockView;

  @NonNull
  public final LinearLayout pcGuidLearnButton;

  @NonNull
  public final LinearLayout velvaLinExitButton;

  @NonNull
  public final FrameLayout velvaLinExitTipsContainer;

  @NonNull
  public final LinearLayout velvaLinExitTipsContainerWrapper;

  @NonNull
  public final RTextView velvaLinQuestion;

  @NonNull
  public final LinearLayout velvaLinQuestionContent;

  @NonNull
  public final LinearLayout velvaLinSuccessContainer;

  @NonNull
  public final TextView subTitle;

  /**
   * The constructor only stores its arguments; the non-null guarantee for each field holds when it
   * is reached through bind, which checks every view first.
   */
  public VelvaLinStudyPanelBinding(@NonNull FrameLayout rootView,
      @NonNull RTextView continueAnswer, @NonNull RTextView exitAnswer,
      @NonNull FrameLayout fragmentContainer, @NonNull RTextView gotoGetReward,
      @NonNull RTextView nextQuestion, @NonNull FrameLayout nextQuestionContainer,
      @NonNull RLinearLayout nextQuestionContainerWrapper,
      @NonNull TouchModeLockView padModeLockView, @NonNull LinearLayout pcGuidLearnButton,
      @NonNull LinearLayout velvaLinExitButton,
      @NonNull FrameLayout velvaLinExitTipsContainer,
      @NonNull LinearLayout velvaLinExitTipsContainerWrapper,
      @NonNull RTextView velvaLinQuestion, @NonNull LinearLayout velvaLinQuestionContent,
      @NonNull LinearLayout velvaLinSuccessContainer, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.continueAnswer = continueAnswer;
    this.exitAnswer = exitAnswer;
    this.fragmentContainer = fragmentContainer;
    this.gotoGetReward = gotoGetReward;
    this.nextQuestion = nextQuestion;
    this.nextQuestionContainer = nextQuestionContainer;
    this.nextQuestionContainerWrapper = nextQuestionContainerWrapper;
    this.padModeLockView = padModeLockView;
    this.pcGuidLearnButton = pcGuidLearnButton;
    this.velvaLinExitButton = velvaLinExitButton;
    this.velvaLinExitTipsContainer = velvaLinExitTipsContainer;
    this.velvaLinExitTipsContainerWrapper = velvaLinExitTipsContainerWrapper;
    this.velvaLinQuestion = velvaLinQuestion;
    this.velvaLinQuestionContent = velvaLinQuestionContent;
    this.velvaLinSuccessContainer = velvaLinSuccessContainer;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view passed to bind, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static VelvaLinStudyPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are generated for the root, so its layout_ attributes have
    // no effect until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VelvaLinStudyPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that match the
    // parent's type, while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.pc_guide_study_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child therefore surfaces here as well, so inflate can throw the same
    // NullPointerException as bind.
    return bind(root);
  }

  @NonNull
  public static VelvaLinStudyPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, and breaking out of the labeled block leaves id at the failed
    // lookup: if the first fifteen views resolve but subTitle does not, id equals R.id.subTitle
    // and the error names it.
    missingId: {
      id = R.id.continueAnswer;
      RTextView continueAnswer = ViewBindings.findChildViewById(rootView, id);
      if (continueAnswer == null) {
        break missingId;
      }

      id = R.id.exitAnswer;
      RTextView exitAnswer = ViewBindings.findChildViewById(rootView, id);
      if (exitAnswer == null) {
        break missingId;
      }

      // Lookups run in constructor order, and a failure stops at the first missing view, so other
      // absent ids are not reported in the same exception.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.gotoGetReward;
      RTextView gotoGetReward = ViewBindings.findChildViewById(rootView, id);
      if (gotoGetReward == null) {
        break missingId;
      }

      id = R.id.nextQuestion;
      RTextView nextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestion == null) {
        break missingId;
      }

      id = R.id.nextQuestionContainer;
      FrameLayout nextQuestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionContainer == null) {
        break missingId;
      }

      id = R.id.nextQuestionContainerWrapper;
      RLinearLayout nextQuestionContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionContainerWrapper == null) {
        break missingId;
      }

      // The generic return is cast to TouchModeLockView at this assignment, so a view of another
      // class under this id throws ClassCastException rather than yielding null.
      id = R.id.padModeLockView;
      TouchModeLockView padModeLockView = ViewBindings.findChildViewById(rootView, id);
      if (padModeLockView == null) {
        break missingId;
      }

      id = R.id.pcGuidLearnButton;
      LinearLayout pcGuidLearnButton = ViewBindings.findChildViewById(rootView, id);
      if (pcGuidLearnButton == null) {
        break missingId;
      }

      id = R.id.velvaLinExitButton;
      LinearLayout velvaLinExitButton = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinExitButton == null) {
        break missingId;
      }

      id = R.id.velvaLinExitTipsContainer;
      FrameLayout velvaLinExitTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinExitTipsContainer == null) {
        break missingId;
      }

      id = R.id.velvaLinExitTipsContainerWrapper;
      LinearLayout velvaLinExitTipsContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinExitTipsContainerWrapper == null) {
        break missingId;
      }

      id = R.id.velvaLinQuestion;
      RTextView velvaLinQuestion = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinQuestion == null) {
        break missingId;
      }

      id = R.id.velvaLinQuestionContent;
      LinearLayout velvaLinQuestionContent = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinQuestionContent == null) {
        break missingId;
      }

      id = R.id.velvaLinSuccessContainer;
      LinearLayout velvaLinSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (velvaLinSuccessContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a FrameLayout fails here with
      // ClassCastException after all sixteen lookups succeed.
      return new VelvaLinStudyPanelBinding((FrameLayout) rootView, continueAnswer, exitAnswer,
          fragmentContainer, gotoGetReward, nextQuestion, nextQuestionContainer,
          nextQuestionContainerWrapper, padModeLockView, pcGuidLearnButton, velvaLinExitButton,
          velvaLinExitTipsContainer, velvaLinExitTipsContainerWrapper, velvaLinQuestion,
          velvaLinQuestionContent, velvaLinSuccessContainer, subTitle);
    }
    // getResourceName turns the stored int back into package:type/name text for the message; the
    // resulting exception is unchecked and propagates to the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares the Dagger component tree as nested types of one holder class. SingletonC is the only
 * @Component and so the root; ActivityRetainedC and ServiceC sit below it, ActivityC and
 * ViewModelC below ActivityRetainedC, FragmentC and ViewC below ActivityC, and ViewWithFragmentC
 * below FragmentC. A parent learns of a child only through a builder module at the end of the
 * class: the parent installs the module, and the module binds the child's Builder to the matching
 * Hilt builder interface. Each child sees all bindings of its ancestors, and a scope annotation
 * ties scoped objects to the life of one component instance. SingletonC also implements the app's
 * entry point interfaces, so code that is not injected can pull singleton bindings from it.
 */
package com.lanberex.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.aigo.shared.di.SharedNetworkModule;
import com.lanberex.app.data.fullversion.FullVersionEntryPoint;
import com.lanberex.app.data.network.NetworkModule;
import com.lanberex.app.data.service.ReminderWorker_HiltModule;
import com.lanberex.app.di.AIConsentEntryPoint;
import com.lanberex.app.di.AppModule;
import com.lanberex.app.di.DeepLinkServiceEntryPoint;
import com.lanberex.app.ui.components.AlipayEntryPoint;
import com.lanberex.app.ui.components.LeadCollectionSheetEntryPoint;
import com.lanberex.app.ui.components.LoginGateAuthEntryPoint;
import com.lanberex.app.ui.license.UnlockActivity_GeneratedInjector;
import com.lanberex.app.ui.license.UnlockViewModel_HiltModules;
import com.lanberex.app.ui.screens.assessment.GuidedAssessmentViewModel_HiltModules;
import com.lanberex.app.ui.screens.auth.LoginViewModel_HiltModules;
import com.lanberex.app.ui.screens.consulate.ConsulateListViewModel_HiltModules;
import com.lanberex.app.ui.screens.drill.DailyDrillViewModel_HiltModules;
import com.lanberex.app.ui.screens.ds160.DS160GuideViewModel_HiltModules;
import com.lanberex.app.ui.screens.home.ConsistencyChecklistViewModel_HiltModules;
import com.lanberex.app.ui.screens.home.HomeViewModel_HiltModules;
import com.lanberex.app.ui.screens.materials.MaterialsViewModel_HiltModules;
import com.lanberex.app.ui.screens.membership.MembershipViewModel_HiltModules;
import com.lanberex.app.ui.screens.mock.InterviewHistoryViewModel_HiltModules;
import com.lanberex.app.ui.screens.mock.MockInterviewViewModel_HiltModules;
import com.lanberex.app.ui.screens.mock.ReportDetailViewModel_HiltModules;
import com.lanberex.app.ui.screens.outcome.OutcomeViewModel_HiltModules;
import com.lanberex.app.ui.screens.pocketcard.PocketCardViewModel_HiltModules;
import com.lanberex.app.ui.screens.policy.PolicyRadarViewModel_HiltModules;
import com.lanberex.app.ui.screens.profile.ProfileViewModel_HiltModules;
import com.lanberex.app.ui.screens.settings.ReviewSubmissionScreenEntryPoint;
import com.lanberex.app.ui.screens.settings.SettingsViewModel_HiltModules;
import com.lanberex.app.ui.screens.social_audit.SocialMediaAuditViewModel_HiltModules;
import com.lanberex.app.ui.screens.storycard.StoryCardViewModel_HiltModules;
import com.lanberex.app.ui.screens.tips.TipsListViewModel_HiltModules;
import com.lanberex.app.ui.screens.tools.ToolsViewModel_HiltModules;
import com.lanberex.app.ui.viewmodel.AdPopupViewModel_HiltModules;
import com.lanberex.app.ui.viewmodel.AppStateViewModel_HiltModules;
import com.lanberex.app.ui.viewmodel.ReleaseNotesViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * This class serves only as a namespace. Its eight components and seven builder modules are static
 * nested types that refer to each other by short names inside their annotations.
 */
public final class LanbeRexApplication_HiltComponents {
  /**
   * The private constructor stops anyone creating the holder, and nothing in it needs an instance.
   */
  private LanbeRexApplication_HiltComponents() {
  }

  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * This builder is bound to ViewWithFragmentComponentBuilder in ViewWithFragmentCBuilderModule.
     * FragmentC hands it out through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * This is the per-fragment child of ActivityC. It installs ViewWithFragmentCBuilderModule and
   * implements the two fragment-side entry points: one for default view model factories and one
   * that returns the ViewWithFragmentC builder.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public static abstract class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * This builder is bound to FragmentComponentBuilder in FragmentCBuilderModule, which ActivityC
     * installs and exposes through FragmentComponentManager.FragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * This child of ActivityC has no modules, like ViewWithFragmentC, so it adds no bindings and
   * only inherits those of ActivityC and the components above it.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * This builder is reached as ViewComponentBuilder through ViewCBuilderModule, and ActivityC
     * exposes it through ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class,
          ReminderWorker_HiltModule.class,
          SharedNetworkModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements LanbeRexApplication_GeneratedInjector,
      FullVersionEntryPoint,
      AIConsentEntryPoint,
      DeepLinkServiceEntryPoint,
      AlipayEntryPoint,
      LeadCollectionSheetEntryPoint,
      LoginGateAuthEntryPoint,
      ReviewSubmissionScreenEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * This is the child of SingletonC that lives across an activity's configuration changes. It
   * installs the KeyModule of 25 view models, and ViewModelC installs the BindsModule of the same
   * 25, so a view model added to one list must also be added to the other. It also installs the
   * builder modules for ActivityC and ViewModelC, plus the lifecycle and SavedStateHandle modules.
   */
  @Subcomponent(
      modules = {
          AdPopupViewModel_HiltModules.KeyModule.class,
          AppStateViewModel_HiltModules.KeyModule.class,
          ConsistencyChecklistViewModel_HiltModules.KeyModule.class,
          ConsulateListViewModel_HiltModules.KeyModule.class,
          DS160GuideViewModel_HiltModules.KeyModule.class,
          DailyDrillViewModel_HiltModules.KeyModule.class,
          GuidedAssessmentViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          InterviewHistoryViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MaterialsViewModel_HiltModules.KeyModule.class,
          MembershipViewModel_HiltModules.KeyModule.class,
          MockInterviewViewModel_HiltModules.KeyModule.class,
          OutcomeViewModel_HiltModules.KeyModule.class,
          PocketCardViewModel_HiltModules.KeyModule.class,
          PolicyRadarViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ReleaseNotesViewModel_HiltModules.KeyModule.class,
          ReportDetailViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SocialMediaAuditViewModel_HiltModules.KeyModule.class,
          StoryCardViewModel_HiltModules.KeyModule.class,
          TipsListViewModel_HiltModules.KeyModule.class,
          ToolsViewModel_HiltModules.KeyModule.class,
          UnlockViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // This builder is bound to ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule,
    // and SingletonC returns it through the ActivityRetainedComponentBuilderEntryPoint it
    // implements.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * This is the per-activity child of ActivityRetainedC. It implements
   * MainActivity_GeneratedInjector and UnlockActivity_GeneratedInjector, which gives it the inject
   * methods for those two activities. Its modules add activity bindings, default view model
   * factories and the builders for FragmentC and ViewC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public static abstract class ActivityC implements MainActivity_GeneratedInjector,
      UnlockActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // This builder is bound to ActivityComponentBuilder in ActivityCBuilderModule, and
    // ActivityRetainedC hands it out through
    // ActivityComponentManager.ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AdPopupViewModel_HiltModules.BindsModule.class,
          AppStateViewModel_HiltModules.BindsModule.class,
          ConsistencyChecklistViewModel_HiltModules.BindsModule.class,
          ConsulateListViewModel_HiltModules.BindsModule.class,
          DS160GuideViewModel_HiltModules.BindsModule.class,
          DailyDrillViewModel_HiltModules.BindsModule.class,
          GuidedAssessmentViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          InterviewHistoryViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MaterialsViewModel_HiltModules.BindsModule.class,
          MembershipViewModel_HiltModules.BindsModule.class,
          MockInterviewViewModel_HiltModules.BindsModule.class,
          OutcomeViewModel_HiltModules.BindsModule.class,
          PocketCardViewModel_HiltModules.BindsModule.class,
          PolicyRadarViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ReleaseNotesViewModel_HiltModules.BindsModule.class,
          ReportDetailViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SocialMediaAuditViewModel_HiltModules.BindsModule.class,
          StoryCardViewModel_HiltModules.BindsModule.class,
          TipsListViewModel_HiltModules.BindsModule.class,
          ToolsViewModel_HiltModules.BindsModule.class,
          UnlockViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // This builder is bound to ViewModelComponentBuilder in ViewModelCBuilderModule, which
    // ActivityRetainedC installs.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * This child of SingletonC lists no modules and implements no injector interface, so it adds no
   * bindings and declares no inject methods of its own.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * This builder is bound to ServiceComponentBuilder in ServiceCBuilderModule, installed in
     * SingletonC and exposed through ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Listing ViewWithFragmentC under subcomponents makes it a child of whichever component installs
   * this module, which here is FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, which makes FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * This lets FragmentComponentManager obtain FragmentC's builder through the library type
     * FragmentComponentBuilder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this next to FragmentCBuilderModule, so ViewC and FragmentC are siblings
   * under one activity component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * This exposes ViewC's builder as ViewComponentBuilder for ViewComponentManager.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this rather than ActivityC, which is why ViewModelC sees retained
   * bindings and no activity ones.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * This makes ViewModelC's builder injectable as ViewModelComponentBuilder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this, so every ActivityC built from one retained component shares
   * that component's bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * This is the binding requested as ActivityComponentBuilder through ActivityRetainedC's entry
     * point.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * SingletonC, the root, installs this, which makes ActivityRetainedC its direct child.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * SingletonC's ActivityRetainedComponentBuilderEntryPoint returns this binding.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * SingletonC installs this next to ActivityRetainedCBuilderModule, so ServiceC and
   * ActivityRetainedC are siblings under the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager obtains this binding through SingletonC's
     * ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

/*
 * Maps a school type and a homework subtype string to one HomeworkType constant. Each constant
 * bundles the seven classes that make up one homework variant: homework manager, content manager,
 * answer manager, cache manager, activity controller, item view and HTML relover action.
 * getHomeworkType switches on the school type and reads subType only for ZGDZ, XBGY, ZSDX and
 * QSXT, which have more than one variant. The caller then reads the public Class fields of the
 * returned constant. These fields hold Class objects rather than instances, and a null field means
 * the variant supplies no class for that role.
 */
package elearning.base.course.homework;

import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.item.NormalHomeworkView;
import elearning.base.course.homework.dllg.view.HomeworkItemView;
import elearning.base.course.homework.dzkd.logic.DZKD_HomeworkActivityController;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkCacheManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkContentManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HomeworkManager;
import elearning.base.course.homework.dzkd.manager.DZKD_HtmlReloverAction;
import elearning.base.course.homework.dzkd.view.DZKD_HomeworkView;
import elearning.base.course.homework.qsxt.logic.QSXT_HomeworkActivityController;
import elearning.base.course.homework.qsxt.logic.QSXT_QMKS_HomeworkActivityController;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkCacheManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkContentManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;
import elearning.base.course.homework.qsxt.manager.QSXT_HtmlReloverAction;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkCacheManager;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkContentManager;
import elearning.base.course.homework.qsxt.manager.QSXT_QMKS_HomeworkManager;
import elearning.base.course.homework.qsxt.view.QSXT_QMKS_HomeworkView;
import elearning.base.course.homework.whdx.logic.WHDX_HomeworkActivityController;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkCacheManager;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkContentManager;
import elearning.base.course.homework.whdx.manager.WHDX_HomeworkManager;
import elearning.base.course.homework.whdx.manager.WHDX_HtmlReloverAction;
import elearning.base.course.homework.whdx.view.WHDX_HomeworkView;
import elearning.base.course.homework.xbgy.logic.XBGY_HomeworkActivityController;
import elearning.base.course.homework.xbgy.logic.XBGY_XTJ_HomeworkActivityController;
import elearning.base.course.homework.xbgy.manager.XBGY_HtmlReloverAction;
import elearning.base.course.homework.xbgy.manager.xtj.XBGY_XTJ_HomeworkContentManager;
import elearning.base.course.homework.xbgy.manager.xtj.XBGY_XTJ_HomeworkManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkCacheManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkContentManager;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkManager;
import elearning.base.course.homework.xnjd.logic.XNJD_HomeworkActivityController;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkAnswerManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkCacheManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkContentManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HomeworkManager;
import elearning.base.course.homework.xnjd.manager.XNJD_HtmlReloverAction;
import elearning.base.course.homework.xnjd.view.XNJD_HomeworkView;
import elearning.base.course.homework.zgdz.logic.ZGDZ_JDZY_HomeworkActivityController;
import elearning.base.course.homework.zgdz.logic.ZGDZ_ZHCS_HomeworkActivityController;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkAnswerManager;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HomeworkContentManager;
import elearning.base.course.homework.zgdz.manager.ZGDZ_HtmlReloverAction;
import elearning.base.course.homework.zgdz.manager.jdzy.ZGDZ_JDZY_HomeworkCacheManager;
import elearning.base.course.homework.zgdz.manager.jdzy.ZGDZ_JDZY_HomeworkManager;
import elearning.base.course.homework.zgdz.manager.zhcs.ZGDZ_ZHCS_HomeworkCacheManager;
import elearning.base.course.homework.zgdz.manager.zhcs.ZGDZ_ZHCS_HomeworkManager;
import elearning.base.course.homework.zgdz.view.ZGDZ_JDZY_HomeworkView;
import elearning.base.course.homework.zgny.view.HomeworkView;
import elearning.base.course.homework.zsdx.logic.ZSDX_HomeworkActivityController;
import elearning.base.course.homework.zsdx.logic.ZSDX_ZJLX_HomeworkActivityController;
import elearning.base.course.homework.zsdx.manager.ZSDX_HtmlReloverAction;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.kczy.ZSDX_KCZY_HomeworkManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.wjdc.ZSDX_WJDC_HomeworkManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkCacheManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkContentManager;
import elearning.base.course.homework.zsdx.manager.zjlx.ZSDX_ZJLX_HomeworkManager;
import elearning.base.course.homework.zsdx.view.ZSDX_HomeworkView;
import elearning.base.more.exam.simulation.base.manager.QS_HtmlReloverAction;
import elearning.base.more.exam.simulation.err.logic.QSERR_HomeworkActivityController;
import elearning.base.more.exam.simulation.err.manager.QSERR_EN_HomeworkManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_HomeworkCacheManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_HomeworkContentManager;
import elearning.base.more.exam.simulation.err.manager.QSERR_PC_HomeworkManager;
import elearning.base.more.exam.simulation.sim.logic.QSSIM_HomeworkActivityController;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_EN_HomeworkManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkAnswerManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkCacheManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_HomeworkContentManager;
import elearning.base.more.exam.simulation.sim.manager.QSSIM_PC_HomeworkManager;
import elearning.common.App;

/**
 * Holds no fields of its own; getHomeworkType only returns one of the enum constants, which are
 * single shared instances.
 */
public class HomeworkTypeFactory {
	/**
	 * Each constant passes its seven classes in a fixed order: manager, content manager, answer
	 * manager, cache manager, controller, view, relover action. Every slot has its own bounded
	 * type, so a class placed in the wrong slot compiles only if it also extends that slot's base
	 * type.
	 */
	public static enum HomeworkType {
		/**
		 * QSSIM_EN and QSSIM_PC share every class except the homework manager, so the two differ
		 * only in how that manager behaves.
		 */
		QSSIM_EN(QSSIM_EN_HomeworkManager.class, QSSIM_HomeworkContentManager.class, QSSIM_HomeworkAnswerManager.class, 
				QSSIM_HomeworkCacheManager.class, QSSIM_HomeworkActivityController.class, NormalHomeworkView.class, QS_HtmlReloverAction.class),
		
		QSSIM_PC(QSSIM_PC_HomeworkManager.class, QSSIM_HomeworkContentManager.class, QSSIM_HomeworkAnswerManager.class, 
				QSSIM_HomeworkCacheManager.class, QSSIM_HomeworkActivityController.class, NormalHomeworkView.class, QS_HtmlReloverAction.class),
		
		/**
		 * The QSERR pair mirrors the QSSIM pair but passes null for the answer manager. Across the
		 * whole list, the answer manager is non-null only for QSSIM_EN, QSSIM_PC, XNJD, ZGDZ_JDZY
		 * and ZGDZ_ZHCS.
		 */
		QSERR_EN(QSERR_EN_HomeworkManager.class, QSERR_HomeworkContentManager.class, null, 
				QSERR_HomeworkCacheManager.class, QSERR_HomeworkActivityController.class, NormalHomeworkView.class, QS_HtmlReloverAction.class),
		
		QSERR_PC(QSERR_PC_HomeworkManager.class, QSERR_HomeworkContentManager.class, null,
				QSERR_HomeworkCacheManager.class, QSERR_HomeworkActivityController.class, NormalHomeworkView.class, QS_HtmlReloverAction.class),
		
		/**
		 * XNJD supplies its own class for each of the seven roles.
		 */
		XNJD(XNJD_HomeworkManager.class, XNJD_HomeworkContentManager.class, XNJD_HomeworkAnswerManager.class,
				XNJD_HomeworkCacheManager.class, XNJD_HomeworkActivityController.class, XNJD_HomeworkView.class, XNJD_HtmlReloverAction.class),
		/**
		 * The two ZGDZ variants share the content manager, answer manager and relover action, and
		 * differ in manager, cache manager and controller. ZGDZ_JDZY has its own view, while
		 * ZGDZ_ZHCS uses NormalHomeworkView.
		 */
		ZGDZ_JDZY(ZGDZ_JDZY_HomeworkManager.class, ZGDZ_HomeworkContentManager.class, ZGDZ_HomeworkAnswerManager.class, ZGDZ_JDZY_HomeworkCacheManager.class, 
				ZGDZ_JDZY_HomeworkActivityController.class, ZGDZ_JDZY_HomeworkView.class, ZGDZ_HtmlReloverAction.class),
		ZGDZ_ZHCS(ZGDZ_ZHCS_HomeworkManager.class, ZGDZ_HomeworkContentManager.class, ZGDZ_HomeworkAnswerManager.class, ZGDZ_ZHCS_HomeworkCacheManager.class, 
				ZGDZ_ZHCS_HomeworkActivityController.class, NormalHomeworkView.class, ZGDZ_HtmlReloverAction.class),
		/**
		 * DZKD and WHDX each use their own classes in every role except the answer manager, which
		 * is null.
		 */
		DZKD(DZKD_HomeworkManager.class, DZKD_HomeworkContentManager.class, null, DZKD_HomeworkCacheManager.class, 
				DZKD_HomeworkActivityController.class, DZKD_HomeworkView.class, DZKD_HtmlReloverAction.class),
		WHDX(WHDX_HomeworkManager.class, WHDX_HomeworkContentManager.class, null, WHDX_HomeworkCacheManager.class, 
				WHDX_HomeworkActivityController.class, WHDX_HomeworkView.class, WHDX_HtmlReloverAction.class),
		/**
		 * Plain XBGY is built from the ZJCS manager classes. XBGY_XTJ below reuses the same ZJCS
		 * cache manager and XBGY_HtmlReloverAction, but has its own manager, content manager and
		 * controller, and uses AutoloadHomeworkView.
		 */
		XBGY(XBGY_ZJCS_HomeworkManager.class, XBGY_ZJCS_HomeworkContentManager.class, null, XBGY_ZJCS_HomeworkCacheManager.class, 
				XBGY_HomeworkActivityController.class, NormalHomeworkView.class, XBGY_HtmlReloverAction.class),
		XBGY_XTJ(XBGY_XTJ_HomeworkManager.class, XBGY_XTJ_HomeworkContentManager.class, null, XBGY_ZJCS_HomeworkCacheManager.class, 
				XBGY_XTJ_HomeworkActivityController.class, AutoloadHomeworkView.class, XBGY_HtmlReloverAction.class),
		/**
		 * All three ZSDX variants share ZSDX_HomeworkView and ZSDX_HtmlReloverAction. WJDC and
		 * KCZY also share ZSDX_HomeworkActivityController, while ZJLX has its own controller.
		 */
		ZSDX_WJDC(ZSDX_WJDC_HomeworkManager.class,ZSDX_WJDC_HomeworkContentManager.class,null, ZSDX_WJDC_HomeworkCacheManager.class,
				ZSDX_HomeworkActivityController.class,ZSDX_HomeworkView.class,ZSDX_HtmlReloverAction.class),
		ZSDX_ZJLX(ZSDX_ZJLX_HomeworkManager.class,ZSDX_ZJLX_HomeworkContentManager.class,null, ZSDX_ZJLX_HomeworkCacheManager.class, 
				ZSDX_ZJLX_HomeworkActivityController.class,ZSDX_HomeworkView.class,ZSDX_HtmlReloverAction.class),
		ZSDX_KCZY(ZSDX_KCZY_HomeworkManager.class, ZSDX_KCZY_HomeworkContentManager.class,null,ZSDX_KCZY_HomeworkCacheManager.class,
				ZSDX_HomeworkActivityController.class,ZSDX_HomeworkView.class,ZSDX_HtmlReloverAction.class),
		/**
		 * QSXT and QSXT_QMKS share only the relover action; QSXT uses NormalHomeworkView and
		 * QSXT_QMKS uses its own view.
		 */
		QSXT(QSXT_HomeworkManager.class,QSXT_HomeworkContentManager.class,null,QSXT_HomeworkCacheManager.class,
				QSXT_HomeworkActivityController.class,NormalHomeworkView.class,QSXT_HtmlReloverAction.class),
		QSXT_QMKS(QSXT_QMKS_HomeworkManager.class,QSXT_QMKS_HomeworkContentManager.class,null,
				QSXT_QMKS_HomeworkCacheManager.class,QSXT_QMKS_HomeworkActivityController.class,QSXT_QMKS_HomeworkView.class,
				QSXT_HtmlReloverAction.class),
		/**
		 * Every slot of JLDX is null, so any role read from it yields null.
		 */
		JLDX(null,null,null,null,null,null,null),
		/**
		 * XNCJ, DLLG and SCDX name their classes by full package path because several packages
		 * declare classes with the same simple names, such as HomeworkManager and
		 * HtmlReloverAction, and Java allows only one import per simple name.
		 */
		XNCJ(elearning.base.course.homework.xncj.manager.HomeworkManager.class,elearning.base.course.homework.xncj.manager.HomeworkContentManager.class,
				null,elearning.base.course.homework.xncj.manager.HomeworkCacheManager.class,
				elearning.base.course.homework.xncj.manager.HomeworkActivityController.class,NormalHomeworkView.class,
				elearning.base.course.homework.xncj.manager.HtmlReloverAction.class),
				
		/**
		 * The view here is the imported HomeworkItemView from the dllg package; SCDX names its own
		 * HomeworkItemView by full path for the same clash reason.
		 */
		DLLG(elearning.base.course.homework.dllg.manager.HomeworkManager.class,
				elearning.base.course.homework.dllg.manager.HomeworkContentManager.class, 
				null,
				elearning.base.course.homework.dllg.manager.HomeworkCacheManager.class,
				elearning.base.course.homework.dllg.logic.HomeworkActivityController.class,
				HomeworkItemView.class,
				elearning.base.course.homework.dllg.manager.HtmlReloverAction.class
		),
		SCDX(elearning.base.course.homework.scdx.manager.HomeworkManager.class,
				elearning.base.course.homework.scdx.manager.HomeworkContentManager.class, 
				null,
				elearning.base.course.homework.scdx.manager.HomeworkCacheManager.class,
				elearning.base.course.homework.scdx.logic.HomeworkActivityController.class,
				elearning.base.course.homework.scdx.view.HomeworkItemView.class,
                elearning.base.course.homework.scdx.manager.HtmlReloverAction.class),
        /**
         * ZGNY sets only the homework manager and the view; the content manager, answer manager,
         * cache manager, controller and relover action are all null.
         */
        ZGNY(elearning.base.course.homework.zgny.manager.HomeworkManager.class,null,null,null,null,HomeworkView.class,null);
		/**
		 * The seven fields are public and not final, so assigning one changes it for every user of
		 * that constant for the rest of the process.
		 */
		public Class<? extends BaseHomeworkManager> homeworkManagerClass;
		
		public Class<? extends BaseHomeworkContentManager> homeworkCotentManagerClass;
		
		public Class<? extends BaseHomeworkAnswerManager> homeworkAnswerManagerClass;
		
		public Class<? extends BaseHomeworkCacheManager> cacheManagerClass;
		
		public Class<? extends BaseHomeworkActivityController> controllerClass;
		
		public Class<? extends BaseHomeworkView> homeworkViewClass;
		
		/**
		 * Each non-null relover class passed to the constructor must extend
		 * utils.main.image.HtmlReloverAction, which the compiler checks through this bound.
		 */
		public Class<? extends utils.main.image.HtmlReloverAction> htmlReloverActionClass;

		/**
		 * Stores each argument as given, without null checks, so nulls pass straight through to
		 * the public fields.
		 */
		HomeworkType(Class<? extends BaseHomeworkManager> homeworkManagerClass,
				Class<? extends BaseHomeworkContentManager> homeworkCotentManagerClass,
				Class<? extends BaseHomeworkAnswerManager> homeworkAnswerManagerClass,
				Class<? extends BaseHomeworkCacheManager> cacheManagerClass, 
				Class<? extends BaseHomeworkActivityController> controllerClass, 
				Class<? extends BaseHomeworkView> homeworkViewClass,
				Class<? extends utils.main.image.HtmlReloverAction> htmlReloverActionClass) {
			
			this.homeworkManagerClass = homeworkManagerClass;
			this.homeworkCotentManagerClass = homeworkCotentManagerClass;
			this.homeworkAnswerManagerClass = homeworkAnswerManagerClass;
			this.cacheManagerClass = cacheManagerClass;
			this.controllerClass = controllerClass;
			this.homeworkViewClass = homeworkViewClass;
			this.htmlReloverActionClass = htmlReloverActionClass;
		}

		/**
		 * Leaves all seven fields null.
		 */
		HomeworkType() {}
	}
	/**
	 * 获取当前的作业类型
	 * @param schoolType
	 * @param subType
	 * @return
	 */
	public static HomeworkType getHomeworkType(App.SchoolType schoolType, String subType) { // subType为作业子类型,用来区分同一学校的不同作业
		// Stays null, and is returned as null, when the school type has no case below or when ZGDZ
		// or ZSDX gets a subtype it does not recognise.
		HomeworkType type = null;
        // Switching on a null schoolType throws NullPointerException before any case runs.
        switch (schoolType) {
            // XNJD, DZKD, WHDX, XNCJ, DLLG, SCDX and ZGNY each map to one constant whatever
            // subType holds.
            case XNJD:
                type = HomeworkType.XNJD;
                break;
            case DZKD:
                type = HomeworkType.DZKD;
                break;
            // ZGDZ, XBGY, ZSDX and QSXT call subType.equals, so for these schools subType must not
            // be null or a NullPointerException is thrown. Matching is exact and case-sensitive,
            // so "ZHCS" leaves type null.
            case ZGDZ:
                if (subType.equals("zhcs")) {
                    type = HomeworkType.ZGDZ_ZHCS;
                } else if (subType.equals("jdzy")) {
                    type = HomeworkType.ZGDZ_JDZY;
                }
                break;
            // Only "xtj" selects XBGY_XTJ; any other non-null string falls back to XBGY, so this
            // branch never yields null.
            case XBGY:
                if (subType.equals("xtj")) {
                    type = HomeworkType.XBGY_XTJ;
                }else {
                    type = HomeworkType.XBGY;
                }
                break;
            case WHDX:
                type = HomeworkType.WHDX;
                break;
            // Unlike XBGY and QSXT, ZSDX has no fallback: a subtype other than "zjlx", "kczy" or
            // "wjdc" returns null.
            case ZSDX:
                if (subType.equals("zjlx")) {
                   type = HomeworkType.ZSDX_ZJLX;
                }else if (subType.equals("kczy")) {
                    type = HomeworkType.ZSDX_KCZY;
                }else if (subType.equals("wjdc")) {
                	type = HomeworkType.ZSDX_WJDC;
                }
                break;
            // "kczy" and any unrecognised subtype both give QSXT; only "qmks" selects QSXT_QMKS.
            case QSXT:
            	if (subType.equals("kczy")) {
					type = HomeworkType.QSXT;
				} else if(subType.equals("qmks")){
					type = HomeworkType.QSXT_QMKS;
				} else {
					type = HomeworkType.QSXT;
				}
            	break;
            case XNCJ:
                type = HomeworkType.XNCJ;
                break;
            case DLLG:
                type = HomeworkType.DLLG;
                break;
            case SCDX:
                type = HomeworkType.SCDX;
                break;
                case ZGNY :
                    type = HomeworkType.ZGNY;
                    break;
        }
		// Example: (ZGDZ, "jdzy") returns ZGDZ_JDZY, (QSXT, "abc") returns QSXT, and (ZSDX, "abc")
		// returns null, so a null result is possible.
		return type;
	}
}

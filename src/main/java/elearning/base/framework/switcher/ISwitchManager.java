package elearning.base.framework.switcher;

/**
 * 切换功能管理器的接口
 * 
 */
public interface ISwitchManager {
    /**
     * 向教育界面跳转
     */
    public void toTrain();
    /**
     * 向学历界面跳转
     */
    public void toDegree();
}

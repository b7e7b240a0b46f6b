/*
 * Names LineService to its MaintainService parent through getClassName, its only override.
 */
package elearning.qsxt.train.ui.mine.service;

import elearning.MaintainService;

/**
 * 守护进程，负责守护LineService。
 */
public class GuardServer extends MaintainService {
    @Override
    protected String getClassName() {
        return LineService.class.getName();
    }
}

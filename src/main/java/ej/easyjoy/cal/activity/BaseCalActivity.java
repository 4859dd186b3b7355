package ej.easyjoy.cal.activity;

/**
 * 计算器界面（CalActivity、HistoryActivity）的基类
 */
public class BaseCalActivity extends BaseActivity {
}

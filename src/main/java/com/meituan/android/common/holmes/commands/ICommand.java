package com.meituan.android.common.holmes.commands;

public class ICommand {
}

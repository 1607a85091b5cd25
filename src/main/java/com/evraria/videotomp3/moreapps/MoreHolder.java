package com.evraria.videotomp3.moreapps;

/**
 * An entry of Apis.apps_list.
 */
public class MoreHolder {
}

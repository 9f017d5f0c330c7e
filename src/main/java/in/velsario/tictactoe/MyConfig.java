/*
 * Holds constants for the ad server endpoint and the app name.
 */
package in.velsario.tictactoe;

public class MyConfig {

    public static final String AD_SERVER_URL = "http://ads.example:8080/AdControlService/ser";
    public static final String APP_NAME = "TicTacToe";

}

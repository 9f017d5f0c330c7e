/*
 * An empty public class that declares no fields or methods.
 */
package in.velsario.tictactoe.handler;

public class AdsHandler{
}

/*
 * Keeps a stack of game states whose top is the current state that act and render drive every
 * frame, and currentStateIndex tracks that top's position so renderPrevState can step one level
 * down for a moment to draw the state beneath.
 */
package com.calletia.cvt.lib;

import com.badlogic.gdx.Gdx;

import java.util.Stack;

public class GameStateManager {

    private int currentStateIndex = -1;
    private Stack<State> states;

    public GameStateManager(){
        states = new Stack<State>();
    }

    public void push(State s){
        currentStateIndex++;
        states.push(s);
        s.show();
    }

    public State pop(){
        State s = states.pop();
        currentStateIndex--;
        // The next state is shown before the removed one is disposed; this needs at least two
        // states, since popping the last leaves the index at -1.
        getCurrentState().show();
        s.dispose();
        return s;
    }

    public State getCurrentState(){
        return states.get(currentStateIndex);
    }

    public void renderPrevState(){
        // This also needs at least two states.
        currentStateIndex--;
        getCurrentState().render(Gdx.graphics.getDeltaTime());
        currentStateIndex++;
    }

    public void act(){
        getCurrentState().act(Gdx.graphics.getDeltaTime());
    }

    public void render(){
        getCurrentState().render(Gdx.graphics.getDeltaTime());
    }

    public void dispose(){
        for(State s : states){
            s.dispose();
        }
    }
}

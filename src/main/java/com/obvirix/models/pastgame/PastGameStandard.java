package com.obvirix.models.pastgame;

public class PastGameStandard {
}

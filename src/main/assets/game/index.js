console.log("g1");
